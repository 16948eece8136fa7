// Stand-in for Google Play Billing's BillingFlowParams.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private SkuDetails skuDetails;

    public String getSku() {
        return skuDetails.getSku();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * Ignored, while Play Billing uses it for subscription upgrades.
         */
        public Builder setOldSku(String oldSku) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
