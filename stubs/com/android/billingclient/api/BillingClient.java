/* Stand-in for the Play Billing library, which no registry here serves: a store in memory on this machine. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    // The store: purchases it holds as owned, and the answer of the next billing flow.
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int nextFlowResponse = BillingResponse.USER_CANCELED;
    private static List<Purchase> nextFlowPurchases;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the real library needs it to bind to the Play Store billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** For tests only: the store holds this purchase as owned. */
    public static void addOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    /** For tests only: the next billing flow answers this code and these purchases, which become owned. */
    public static void setNextFlowAnswer(int responseCode, List<Purchase> purchases) {
        nextFlowResponse = responseCode;
        nextFlowPurchases = purchases;
    }

    /** For tests only: an empty store that answers unpaid. */
    public static void clearStore() {
        ownedPurchases.clear();
        setNextFlowAnswer(BillingResponse.USER_CANCELED, null);
    }

    /**
     * This stub always connects and answers OK on the main looper, while the library can fail to
     * bind and report codes such as BILLING_UNAVAILABLE.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                // Details here carry only productId and type, with no price or title as the
                // library returns.
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    public void loadRewardedSku(RewardLoadParams params, final RewardResponseListener responseListener) {
        // No rewarded video plays here.
        mainHandler.post(() -> responseListener.onRewardResponse(BillingResponse.ITEM_UNAVAILABLE));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedPurchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final List<Purchase> owned = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> responseListener.onPurchaseHistoryResponse(BillingResponse.OK, owned));
    }

    /**
     * No purchase screen is shown, and OK is returned even when the preset answer is a failure.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i("BillingClient", "billing flow: sku=" + params.getSku() + " type=" + params.getSkuType());
        final int responseCode = nextFlowResponse;
        final List<Purchase> purchases = nextFlowPurchases;
        setNextFlowAnswer(BillingResponse.USER_CANCELED, null);
        if (purchases != null) {
            ownedPurchases.addAll(purchases);
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(responseCode, purchases));
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener responseListener) {
        int responseCode = BillingResponse.ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                ownedPurchases.remove(purchase);
                responseCode = BillingResponse.OK;
                break;
            }
        }
        final int answer = responseCode;
        mainHandler.post(() -> responseListener.onConsumeResponse(answer, purchaseToken));
    }
}
