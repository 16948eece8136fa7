// Stand-in for Google Play Billing's PurchaseHistoryRecord: the stand-in client has no history.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
}
