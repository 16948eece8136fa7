package com.android.apps.repository.iab

import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

/** Queries the in-app purchase history and hands the records (null on failure) to callback. */
class FetchPurchaseHistoryAction(
    private val repository: BillingRepository,
    private val callback: (List<PurchaseHistoryRecord>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        repository.billingClient.queryPurchaseHistoryAsync("inapp", PurchaseHistoryResponseListener { result, records ->
            callback(if (BillingRepository.isBillingResultOK(result)) records else null)
        })
    }
}
