/* Stand-in for the Play Billing library, which no registry here serves: a store in memory on this machine. */
package com.android.billingclient.api;

public class RewardLoadParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final RewardLoadParams params = new RewardLoadParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public RewardLoadParams build() {
            return params;
        }
    }
}
