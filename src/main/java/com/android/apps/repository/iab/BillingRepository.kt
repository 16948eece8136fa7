/*
 * Wraps a Play Billing client as a process-wide single instance that `init` must create before
 * `getInstance` is used. Public operations go through `executeCommand`, which runs them at once
 * when connected, or else starts a connection and runs them only if setup succeeds. Purchases,
 * whether fetched during `setup` or delivered by the billing client after a purchase flow, all
 * pass through the private `onPurchasesUpdated`. There they are filtered by signature into
 * `listPurchased`, from which `isPremium` is derived, and the registered listeners are notified.
 * SKU details are cached by sku id in `listSkuDetails`.
 */
package com.android.apps.repository.iab

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.apps.components.iab.BillingComponent
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient

import java.io.IOException

class BillingRepository(context: Context) : PurchasesUpdatedListener {
    companion object {
        private var INSTANCE: BillingRepository? = null
        /**
         * Reads `INSTANCE` once outside and once inside the lock; if it is still null after the
         * locked read it throws `IllegalAccessException`, so `init` has to run first.
         */
        fun getInstance(): BillingRepository {
            var i = INSTANCE
            if (i == null) {
                synchronized(BillingRepository::class.java) {
                    i = INSTANCE
                    if (i == null) {
                        throw IllegalAccessException()
                    }
                }
            }
            return i!!
        }

        /**
         * Each call builds a new repository with its own `BillingClient`; listeners and purchases
         * held by an earlier instance are not carried over.
         */
        fun init(context: Context) {
            INSTANCE = BillingRepository(context)
        }

        // 0 is the billing library's OK response code
        fun isBillingResultOK(billingResult: BillingResult): Boolean {
            return billingResult.responseCode == 0
        }

        // 1 is the billing library's user-cancelled response code
        fun isBillingUserCancel(billingResult: BillingResult): Boolean {
            return billingResult.responseCode == 1
        }

        const val TAG = "BillingUtils"
        const val IAB_SKU = "premium_user"
        const val BUY_SONG_SKU = "purchase_song"

        private const val BASE_64_ENCODED_PUBLIC_KEY =
            "YOUR_BASE64_ENCODED_PUBLIC_KEY"
    }

    interface OnPremiumChangedListener {
        fun onPremiumChanged(isPremium: Boolean)
    }

    interface OnBillingUpdatesListener {
        fun onPurchasesUpdated(purchases: List<Purchase>?, fromAction: Boolean)
        fun onConsumeFinished(token: String, result: BillingResult)
    }

    private val billingComponent by lazy { BillingComponent() }
    /**
     * Holds verified purchases only; `fetchPurchased` clears it before replaying a full query, and
     * `launchConsume` removes consumed entries.
     */
    private val listPurchased = mutableListOf<Purchase>()
    /**
     * Keyed by sku id; a refetch overwrites an entry, and nothing removes entries.
     */
    private val listSkuDetails = mutableMapOf<String, SkuDetails>()
    private var billingUpdatedListener: OnBillingUpdatesListener? = null
    private val premiumChangedListeners = mutableListOf<OnPremiumChangedListener>()

    internal val billingClient: BillingClient

    /**
     * Registers this repository as the purchase listener, so purchase-flow results arrive through
     * the public `onPurchasesUpdated` override.
     */
    init {
        billingClient = BillingClient.newBuilder(context).apply {
            enablePendingPurchases()
            setListener(this@BillingRepository)
        }.build()
    }

    /**
     * Queries in-app purchases, then subscriptions when supported, appending subscriptions to the
     * in-app list only on an OK subscription result. It then replays the combined list through
     * `onPurchasesUpdated` with a result built as OK, so the list is processed whatever code the
     * in-app query returned.
     */
    private fun fetchPurchased() {
        executeCommand {
            val purchasesResult = billingClient.queryPurchases("inapp")
            if (areSubscriptionsSupported()) {
                val subscriptionResult = billingClient.queryPurchases("subs")
                if (subscriptionResult.purchasesList != null) {
                    Log.i(
                        TAG, "Querying subscriptions result code: " + subscriptionResult.responseCode
                                + " res: " + subscriptionResult.purchasesList.size
                    )
                    if (isBillingResultOK(subscriptionResult.billingResult)) {
                        purchasesResult.purchasesList.addAll(subscriptionResult.purchasesList)
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases")
                    }
                }
            } else if (isBillingResultOK(purchasesResult.billingResult)) {
                Log.i(TAG, "Skipped subscription purchases query since they are not supported")
            } else {
                Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.responseCode)
            }

            // `handlePurchase` appends, so clearing first keeps a repeated fetch from adding the
            // same purchases twice.
            listPurchased.clear()
            // `fromAction` is false here, so premium listeners are not called, but
            // `billingUpdatedListener` still receives the list.
            onPurchasesUpdated(
                BillingResult.newBuilder()
                    .apply { setResponseCode(0) }
                    .build(), purchasesResult.purchasesList, false
            )
        }
    }

    /**
     * `onSuccess` runs only on an OK setup; on any other code the action is dropped without a
     * retry. A disconnect clears the flag so that the next `executeCommand` reconnects.
     */
    private fun connectToPlayService(onSuccess: (() -> Unit)? = null) {
        this.billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val resultOK = isBillingResultOK(result)
                Log.w(TAG, "ConnectedToPlayService=" + resultOK)
                if (resultOK) {
                    isConnectedToGoogleService = true
                    onSuccess?.invoke()
                }
            }

            override fun onBillingServiceDisconnected() {
                isConnectedToGoogleService = false
            }
        })
    }

    /**
     * Example: `setup` while disconnected connects first and runs its block on an OK setup. Inside
     * that block, `fetchPurchased` calls `executeCommand` again, and this time it runs directly
     * because the flag is now true.
     */
    private fun executeCommand(action: () -> Unit) {
        if (isConnectedToGoogleService) {
            action.invoke()
        } else {
            connectToPlayService(action)
        }
    }

    private fun areSubscriptionsSupported(): Boolean =
        isBillingResultOK(billingClient.isFeatureSupported("subscriptions"))

    /**
     * On a non-OK result it returns before `onSuccess`, so a caller waiting on the callback never
     * hears back.
     */
    private fun fetchSkuDetails(skuList: List<String>, skuType: String, onSuccess: (() -> Unit)?) {
        val params = SkuDetailsParams.newBuilder()
            .apply {
                setSkusList(skuList)
                setType(skuType)
            }
            .build()
        billingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(responseCode: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                if (!isBillingResultOK(responseCode)) return
                skuDetailsList!!.forEach {
                    listSkuDetails[it.sku] = it
                }
                onSuccess?.invoke()
            }
        })
    }

    /**
     * Verifies the purchase's original JSON against its signature; purchases that fail are logged
     * and never reach `listPurchased`, so they cannot make `isPremium` true.
     */
    private fun handlePurchase(purchase: Purchase) {
        val purchaseData = purchase.originalJson
        val signature = purchase.signature
        if (!verifyValidSignature(purchaseData, signature)) {
            Log.i(TAG, "Got a purchase: $purchase; but signature is bad. Skipping...")
            return
        }
        Log.d(TAG, "Got a verified purchase: $purchase")
        listPurchased.add(purchase)
    }

    /**
     * On OK with a non-null list it records the verified purchases. For purchase-flow results
     * (`fromAction` true), premium listeners get the recomputed `isPremium`.
     * `billingUpdatedListener` receives the list as passed, including unverified purchases. A
     * user-cancel code and any other code are only logged.
     */
    private fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?, fromAction: Boolean) {
        if (isBillingResultOK(result)) {
            purchases?.let {
                for (purchase in it) {
                    handlePurchase(purchase)
                }
                if (fromAction) {
                    premiumChangedListeners.forEach { it.onPremiumChanged(isPremium()) }
                }
                this.billingUpdatedListener?.onPurchasesUpdated(it, fromAction)
                // Only the first purchase of the update reaches the one-shot callback, which is
                // cleared afterwards so a later update cannot fire it again.
                it.getOrNull(0)?.let {
                    onPurchaseCompleted?.invoke(it)
                    onPurchaseCompleted = null
                }
            }
        } else if (isBillingUserCancel(result)) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping")
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.responseCode)
        }
    }

    // region public method
    fun fetchPurchaseHistory(callback: (List<PurchaseHistoryRecord>?) -> Unit) {
        // Passes this repository and the callback to `FetchPurchaseHistoryAction`, which runs once
        // a connection is available.
        executeCommand(FetchPurchaseHistoryAction(this, callback))
    }

    fun addOnPremiumChangedListener(obj: OnPremiumChangedListener) {
        premiumChangedListeners.add(obj)
    }

    fun removeOnPremiumChangedListener(obj: OnPremiumChangedListener) {
        premiumChangedListeners.remove(obj)
    }

    /**
     * Stays false until a verified purchase with sku `IAB_SKU` is recorded, for example before the
     * first fetch after `setup` completes.
     */
    fun isPremium(): Boolean {
        return listPurchased.find { it.sku == IAB_SKU } != null
    }

    fun setOnBillingUpdatedListener(action: OnBillingUpdatesListener) {
        this.billingUpdatedListener = action
    }

    /**
     * Calls `billingClient` directly rather than through `executeCommand`, so no connection is
     * started here; `doOnSuccess` is handed to `LaunchAcknowledgeAction`.
     */
    fun launchAcknowledge(purchase: Purchase, doOnSuccess: (() -> Unit)? = null) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .apply {
                setPurchaseToken(purchase.purchaseToken)
                setDeveloperPayload(purchase.developerPayload)
            }
            .build()
        billingClient.acknowledgePurchase(params, LaunchAcknowledgeAction(doOnSuccess))
    }

    fun launchConsume(purchase: Purchase, doOnSuccess: (() -> Unit)? = null) {
        val params = ConsumeParams.newBuilder()
            .apply {
                setPurchaseToken(purchase.purchaseToken)
                setDeveloperPayload(purchase.developerPayload)
            }
            .build()

        billingClient.consumeAsync(
            params,
            object : ConsumeResponseListener {
                // `doOnSuccess` runs only on an OK result. Removing the matching token can turn
                // `isPremium` false, but premium listeners are not notified from here.
                override fun onConsumeResponse(result: BillingResult, token: String?) {
                    if (isBillingResultOK(result)) {
                        val matches = listPurchased.find { it.purchaseToken == token }
                        matches?.let { listPurchased.remove(it) }
                        doOnSuccess?.invoke()
                    }
                }
            })
    }

    /**
     * After connecting, it refreshes purchases and caches details for `IAB_SKU` as a subscription
     * and `BUY_SONG_SKU` as in-app, without any completion callback.
     */
    fun setup() {
        executeCommand {
            fetchPurchased()
            fetchSkuDetails(
                listOf(IAB_SKU), "subs",
                null
            )
            fetchSkuDetails(
                listOf(BUY_SONG_SKU), "inapp",
                null
            )
        }
    }

    fun launchPurchase(activity: Activity, skuId: String) {
        launchPurchase(activity, skuId, null)
    }

    /**
     * `onPurchaseCompleted` is passed to `LaunchPurchaseAction`, which runs once connected; the
     * result comes back through the billing client's purchase listener.
     */
    fun launchPurchase(
        activity: Activity,
        skuId: String,
        oldSku: String? = null,
        onPurchaseCompleted: ((Purchase) -> Unit)? = null
    ) {
        executeCommand(LaunchPurchaseAction(this, skuId, onPurchaseCompleted, oldSku, activity))
    }

    /**
     * One-shot callback that `onPurchasesUpdated` invokes with the first purchase of an OK update
     * and then sets back to null.
     */
    internal var onPurchaseCompleted: ((Purchase) -> Unit)? = null

    /**
     * A cache hit calls `onSuccess` synchronously and returns. A miss fetches with type "subs":
     * for example, `BUY_SONG_SKU` requested before `setup` cached it is queried as a subscription,
     * and `onSuccess` runs only if the response put that id into the cache.
     */
    internal fun getSkuDetail(skuId: String, onSuccess: (SkuDetails) -> Unit) {
        val detail = this.listSkuDetails[skuId]
        if (detail != null) {
            onSuccess.invoke(detail)
            if (detail != null) return
        }
        fetchSkuDetails(listOf(skuId), "subs", {
            val fetchedDetail = this.listSkuDetails[skuId]
            fetchedDetail?.let { onSuccess.invoke(it) }
        })
    }

    fun showUpgradePremiumPopup(context: Context, onConfirmed: () -> Unit) {
        billingComponent.showUpgradePremiumPopup(context, onConfirmed)
    }

    fun isConnectedToGoogleServices(): Boolean {
        return isConnectedToGoogleService
    }

    /**
     * Billing-client callback for purchase-flow results; it is marked `fromAction` so that premium
     * listeners and the one-shot completion callback fire.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        onPurchasesUpdated(result, purchases, true)
    }
// endregion

    private var isConnectedToGoogleService = false

    /**
     * An `IOException` is treated as a failed verification, so `handlePurchase` drops the
     * purchase; other exceptions are not caught here.
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        return try {
            Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature)
        } catch (e: IOException) {
            Log.e(TAG, "Got an exception trying to validate a purchase: $e")
            false
        }
    }
}
