/*
 * Acknowledgement callback that runs doOnSuccess, if one is given, only when the billing result is
 * OK, and otherwise does nothing.
 */
package com.android.apps.repository.iab

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

class LaunchAcknowledgeAction(private val doOnSuccess: (() -> Unit)?) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (BillingRepository.isBillingResultOK(billingResult)) doOnSuccess?.invoke()
    }
}
