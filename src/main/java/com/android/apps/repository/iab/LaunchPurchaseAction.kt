/*
 * Callable purchase action. Invoking it asks the repository for the sku's details, then launches
 * the billing flow over activity, replacing oldSku when one is given.
 */
package com.android.apps.repository.iab

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase

/** Looks up the sku's details, then starts the billing flow; the result comes to onPurchasesUpdated. */
class LaunchPurchaseAction(
    private val repository: BillingRepository,
    private val skuId: String,
    private val onPurchaseCompleted: ((Purchase) -> Unit)?,
    private val oldSku: String?,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        // The completion handler is stored on the shared repository only once the details arrive,
        // just before the flow launches, so a later launch replaces it.
        repository.getSkuDetail(skuId) { skuDetails ->
            repository.onPurchaseCompleted = onPurchaseCompleted
            val params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setOldSku(oldSku)
                .build()
            repository.billingClient.launchBillingFlow(activity, params)
        }
    }
}
