/* Stand-in for the Play Billing library, which no registry here serves: a store in memory on this machine. */
package com.android.billingclient.api;

/**
 * Holds a purchase request's product and type; getSku prefers the SkuDetails product over
 * setSku's.
 */
public class BillingFlowParams {

    private String sku;
    private String skuType;
    private SkuDetails skuDetails;

    String getSku() {
        return skuDetails != null ? skuDetails.getSku() : sku;
    }

    String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            params.skuType = skuType;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
