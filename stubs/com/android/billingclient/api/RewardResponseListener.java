/* Stand-in for the Play Billing library, which no registry here serves: a store in memory on this machine. */
package com.android.billingclient.api;

public interface RewardResponseListener {
    void onRewardResponse(int responseCode);
}
