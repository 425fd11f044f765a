/* Stand-in for the Play Billing library, which no registry here serves: a store in memory on this machine. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
