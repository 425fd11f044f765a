package axon.apps.brainillusions.billing;

import android.app.Activity;
import android.support.annotation.Nullable;

import axon.apps.brainillusions.Brain_launcher;
import axon.apps.brainillusions.R;
import axon.apps.brainillusions.ad.axonAdManager;
import axon.apps.brainillusions.helpers.axonAnalyticsHelper;
import axon.apps.brainillusions.helpers.axonGeneralHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.RewardLoadParams;
import com.android.billingclient.api.RewardResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class axonBillingManager implements PurchasesUpdatedListener {

    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE_64_ENCODED_PUBLIC_KEY";
    private final List<Purchase> mPurchases = new ArrayList<>();
    private final List<String> skuList = new ArrayList<>();
    public final List<SkuDetails> availableSkuList = new ArrayList<>();
    public BillingClient mBillingClient;
    private Activity mActivity;
    private axonAdManager AxonAdManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonPurchasedFeatureManager AxonPurchasedFeatureManager;
    private axonRewardedProductManager AxonRewardedProductManager;
    private axonAnalyticsHelper AxonAnalyticsHelper;
    private axonSkuManager AxonSkuManager;
    private boolean mIsServiceConnected = false;
    private Boolean renderAd = false;
    private Boolean specialOfferMode = true;
    private Boolean isNotPremiumFeaturesPrepared = false;
    private Boolean isBillingServiceAvailable = true;
    private Boolean hasSkuDetailsLoaded = false;
    public Boolean hasRewardedProduct = false;
    private Integer connectionRetry = 0;
    private Integer connectionRetryLimit = 10;

    public axonBillingManager(Activity activity, Boolean renderAd) {
        this.mActivity = activity;
        this.renderAd = renderAd;

        //initialise helpers
        this.AxonGeneralHelper = new axonGeneralHelper(this.mActivity);
        this.AxonPurchasedFeatureManager = new axonPurchasedFeatureManager(this.mActivity, this.renderAd);
        this.AxonRewardedProductManager = new axonRewardedProductManager(this.mActivity);
        this.AxonAnalyticsHelper = new axonAnalyticsHelper(this.mActivity);
        this.AxonSkuManager = new axonSkuManager();

        //disabled error dialog
        AxonGeneralHelper.showErrorDialog = false;

        //Check if Google Play is availabe, if so connect and initialise our billing
        if (AxonGeneralHelper.isGooglePlayServicesAvailable) {
            this.connectBillingService();
        } else {
            this.prepareNotPremiumFeatures();
        }
    }

    private void resetConnectionRetryCount(){
        if(this.connectionRetry > 0) {
            this.connectionRetry = 0;
            AxonAnalyticsHelper.logIntegerEvent("Billing_serviceCnLimitReset", "billing_service_connection_limit_reset", this.connectionRetry);
        }
    }

    private void startReconnectionCycle(){
        if(this.connectionRetry < this.connectionRetryLimit){
            this.connectionRetry += 1;
            this.connectBillingService();
            if(this.connectionRetry.equals(this.connectionRetryLimit)){
                AxonAnalyticsHelper.logIntegerEvent("Billing_serviceCnLimitReached", "billing_service_connection_limit_reached", this.connectionRetryLimit);
            }
        }
    }
    /**********************
     * Prepare Billing Client and connect to Play Store
     ***********/
    private void connectBillingService() {
        this.mBillingClient = BillingClient.newBuilder(this.mActivity)
                .setListener(this)
                .build();


        this.mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = isBillingServiceAvailable = true;
                    //reset retry count
                    resetConnectionRetryCount();
                    //response success
                    queryPurchases();
                    //check if sku details are already loaded, if not load them now for all available in app products.
                    if (!hasSkuDetailsLoaded) {
                        querySkuDetailsAsync();
                    }

                    checkConsumablePurchasesBySku();

                } else if (billingResponseCode == BillingClient.BillingResponse.BILLING_UNAVAILABLE){
                    isBillingServiceAvailable = false;
                    //response other
                    AxonAnalyticsHelper.logIntegerEvent("Billing_clientBillingUnavailable", "BillingResponseCode", billingResponseCode);
                } else if(billingResponseCode == BillingClient.BillingResponse.SERVICE_DISCONNECTED){
                    //client disconnected, we should try to reconnect
                    AxonAnalyticsHelper.logIntegerEvent("Billing_client_disconnected", "BillingResponseCode", billingResponseCode);
                    startReconnectionCycle();
                } else if(billingResponseCode == BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED){
                    isBillingServiceAvailable = false;
                    //billing feature not supported.
                    AxonAnalyticsHelper.logIntegerEvent("BillingClientFeatureNotSupported", "BillingResponseCode", billingResponseCode);
                }else if(billingResponseCode == BillingClient.BillingResponse.SERVICE_UNAVAILABLE){
                    //billing service is unavailable (network is down), just log the error
                    AxonAnalyticsHelper.logStringEvent("Billing_clientServiceUnavailable", "BillingResponse", "Network connection is down");
                }else {
                    AxonAnalyticsHelper.logIntegerEvent("Billing_client_setup_error", "billing_response_code", billingResponseCode);
                }
                prepareNotPremiumFeatures();
            }

            @Override
            public void onBillingServiceDisconnected() {
                //service connection lost.
                mIsServiceConnected = false;
                //We should try to connect again
                AxonAnalyticsHelper.logStringEvent("Billing_service_disconnected", "billing_service_conn", "Service Disconnected");
                startReconnectionCycle();
            }
        });
    }

    /**********************
     * Fill SKU list and query details then save into list
     * This can be used later for making purchases or offering free trial
     ***********/
    public void querySkuDetailsAsync() {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        //Prepare Sku items for in app product types
        skuDetailsParamsBuilder.setSkusList(this.AxonSkuManager.fillSkuItems(skuList)).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            for(SkuDetails details : skuDetailsList){
                                availableSkuList.add(details);
                                hasSkuDetailsLoaded = true;
                            }
                        } else if(responseCode == BillingClient.BillingResponse.OK) {
                            //item list is empty
                            AxonAnalyticsHelper.logIntegerEvent("Billing_querySkuDetailEmpty", "SkuDetailsResponse", responseCode);
                        } else{
                            //item query failed
                            AxonAnalyticsHelper.logIntegerEvent("Billing_querySkuDetailError", "SkuDetailsResponse", responseCode);
                        }
                    }
                });
    }

    /**********************
     * Load video rewards
     */
    private void loadVideoAds() {
        if (availableSkuList != null && availableSkuList.size() > 0) {
            //Check if sku list was found for our rewarded product
            SkuDetails result = this.AxonRewardedProductManager.findRewardedProduct(availableSkuList, this.AxonSkuManager.getSku(1));
            if (result != null && this.mBillingClient != null){
                //rewards params
                RewardLoadParams rewardLoadParams = RewardLoadParams.newBuilder().setSkuDetails(result).build();
                this.mBillingClient.loadRewardedSku(rewardLoadParams,
                        new RewardResponseListener() {

                            @Override
                            public void onRewardResponse(int responseCode) {
                                if (responseCode == BillingClient.BillingResponse.OK) {
                                    //Rewarded video loaded and ready to be shown
                                    AxonRewardedProductManager.isVideoAdLoaded = true;
                                    AxonAnalyticsHelper.logIntegerEvent("Reward_video_loaded", "onRewardResponse", responseCode);
                                } else {
                                    //Ups, error while loading video reward ad
                                    AxonAnalyticsHelper.logIntegerEvent("Reward_video_load_error", "onRewardResponse", responseCode);
                                }
                            }
                        });
            }else{
                if(this.mBillingClient == null){
                    AxonAnalyticsHelper.logStringEvent("Reward_video_client_error", "mBillingClientEmpty", this.AxonSkuManager.getSku(1));
                    //Try again to reconnect
                    startReconnectionCycle();
                }else{
                    //Item not available
                    AxonAnalyticsHelper.logStringEvent("Reward_video_sku_error", "RewardSkuEmpty", this.AxonSkuManager.getSku(1));
                }
            }
        } else {
            //Ups somesing went wrong we couln't get sku list
            AxonAnalyticsHelper.logIntegerEvent("Reward_video_skuListEmpty", "RewardSkuListEmpty", this.availableSkuList.size());
            this.querySkuDetailsAsync();
        }
    }

    /*****************
     * Handle a result from querying purchases and parse items were already purchased
     */
    private void queryPurchases() {
        if (this.mBillingClient == null) {
            if (!this.mIsServiceConnected){
                //Try again to reconnect
                startReconnectionCycle();
            }
            AxonAnalyticsHelper.logStringEvent("Billing_purchase_client_error", "billing_client", "null");
            return;
        }
        try {
            Purchase.PurchasesResult result = this.mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() == BillingClient.BillingResponse.OK && result.getPurchasesList() != null && result.getPurchasesList().size() != 0) {
                for (Purchase purchase : result.getPurchasesList()) {
                    this.mPurchases.add(purchase);
                }
                //Start preparing purchases items features
                this.preparePurchasedItemFeature();
                this.checkConsumablePurchases();
            } else {
                if(result.getPurchasesList().size() == 0){
                    //Our purchase list is empty, we should call for previous purchased history
                    this.queryPurchasesAsync();
                } else if(result.getResponseCode() == BillingClient.BillingResponse.SERVICE_DISCONNECTED){
                    AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_disconnected", "billing_query_SERVICE_DISCONNECTED", result.getResponseCode());
                    //service disconnected, we should try reconnect
                    startReconnectionCycle();
                }
                else{//we couldnt query any purchases
                    AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_query_error", "billing_query_res_code", result.getResponseCode());
                }
            }
        }catch (Exception e){
            AxonAnalyticsHelper.logStringEvent("Billing_purchase_query_error", "billing_query_err_message", e.getMessage());
        }
    }

    /************************
     * Handle purchases history async
     */
    private void queryPurchasesAsync() {
        this.mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(int responseCode, List<Purchase>  purchasesList) {
                        if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
                            for (Purchase purchase : purchasesList) {
                                mPurchases.add(purchase);
                            }
                            //Start preparing purchases items features
                            preparePurchasedItemFeature();
                            checkConsumablePurchases();
                        } else {
                            AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_query_error", "billing_query_res_code", responseCode);
                        }
                        prepareNotPremiumFeatures();
                    }
                }
        );
    }

    /************************
     * Lunch ads if user is not premium and feature is not prepared
     */
    private void prepareNotPremiumFeatures() {
        if (this.renderAd && !Brain_launcher.isPremium && !isNotPremiumFeaturesPrepared) {
            this.AxonAdManager = new axonAdManager();
            this.AxonAdManager.renderBannerAd(
                    this.mActivity,
                    this.mActivity.findViewById(R.id.footerAdContainer),
                    this.AxonAdManager.getAdUnit(0)
            );
            isNotPremiumFeaturesPrepared = true;
        }
    }

    /********************
     * Loop through item to check for each item
     ********/
    private void preparePurchasedItemFeature() {
        for (Purchase pItem : mPurchases) {
            this.AxonPurchasedFeatureManager.checkPurchasedFeature(pItem.getSku());
        }
    }

    /************************
     * Start purchase flow with given sku, available skuType are SkuType.INAPP or SkuType.SUBS
     */
    public void startPurchaseFlow(String SKU, String skuType) {
        if(this.checkBillingServiceIsActive()) {
            try {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(SKU).setType(skuType).build();
                //Our offer purchase is shown immediately, no need to show wait dialog box.
                if (!SKU.equals(this.AxonSkuManager.getSku(2))) {
                    this.AxonGeneralHelper.displayToast("Please wait a second, loading..");
                }
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            } catch (Exception ex) {
                AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
                AxonAnalyticsHelper.logStringEvent("New_purchase_launch_error", "launchBillingFlowFailed", ex.getMessage());
            }
        } else {
            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
        }
    }

    private boolean checkBillingServiceIsActive(){
        if(!this.isBillingServiceAvailable){
            AxonGeneralHelper.displayToast("The purchase service is unavailable on your device, please check Google Play Services.");
            AxonAnalyticsHelper.logStringEvent("New_purchase_serviceNotAvailable", "isBillingServiceAvailable", "false");
            return false;
        }else if(!this.mIsServiceConnected) {//Check if service is still connected
            //Try again to reconnect
            startReconnectionCycle();
            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            AxonAnalyticsHelper.logStringEvent("New_purchase_serviceNotConnected", "isServiceConnected", "false");
            return false;
        }
        return true;
    }
    /********************
     * Start new intent for watching video adds
     *********/
    public void startRewardedProductFlow(String SKU) {
        if(!this.checkBillingServiceIsActive()){
            return;
        }
        SkuDetails rewardedProduct = this.AxonRewardedProductManager.findRewardedProduct(
                this.availableSkuList,
                SKU
        );

        try {
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(rewardedProduct).build();
            //wait for the add to response
            AxonGeneralHelper.displayToast("Please wait a second, loading..");
            mBillingClient.launchBillingFlow(mActivity, purchaseParams);
        } catch (Exception ex) {
            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            AxonAnalyticsHelper.logStringEvent("New_purchase_launch_error", "launchBillingFlowFailed", ex.getMessage());
        }
    }

    /************************
     * Check for consumable products, if a consumable product has lifetime access license, update premium flags
     */
    public void checkConsumablePurchases(){
        boolean firstActivationStatus;
        for(Purchase pItem : mPurchases){
            if(pItem.getSku().equals(this.AxonSkuManager.getSku(1))) {
                //since we bought the rewarded product make sure that we ahve rewarded product
                this.updateHasRewardedProductState(true);
                firstActivationStatus = this.AxonRewardedProductManager.validateRewardedProductLifeTime(pItem.getSku());
                if(!firstActivationStatus){
                    //consume product so that user may buy a new one by calling this.mBillingClient.consumeAsync();
                    this.startConsumeFlow(pItem.getPurchaseToken(), pItem.getSku());
                }
            }
        }
    }

    /***************
     * consume product if already in stored purchases
     */
    public void checkConsumablePurchasesBySku(){
        String keySku = this.AxonRewardedProductManager.rewardedPurchaseToken + this.AxonSkuManager.getSku(1);

        if (!this.AxonRewardedProductManager.getPurchaseToken(keySku, this.AxonSkuManager.getSku(1)).equals("none")){
            //we found a product
            if(!this.AxonRewardedProductManager.validateRewardedProductLifeTime(this.AxonSkuManager.getSku(1))){
                //it has been previously used, let's consume it.
                this.startConsumeFlow(
                        this.AxonRewardedProductManager.getPurchaseToken(keySku, this.AxonSkuManager.getSku(1)),
                        this.AxonSkuManager.getSku(1)
                );
                AxonAnalyticsHelper.logStringEvent("Consume_by_sku", "Consume_by_sku", this.AxonSkuManager.getSku(1));
            }
        }
    }

    /**************
     * Consume product by purchase token
     */
    private void startConsumeFlow(String purchaseToken, String sku){
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if(responseCode == BillingClient.BillingResponse.OK){
                    //reset all premium flag and update user interface elements
                    AxonPurchasedFeatureManager.setPremiumFlags(false);
                    AxonRewardedProductManager.setPremiumFlags(false, false);
                    AxonRewardedProductManager.updateUiElementsForFreemium();
                    AxonRewardedProductManager.removeRewardedProductRecord(sku);
                    AxonRewardedProductManager.removePurchaseToken(sku);
                    AxonAnalyticsHelper.logIntegerEvent("Product_Consumed", "consume_response_code", responseCode);
                }else{
                    AxonAnalyticsHelper.logIntegerEvent("Product_Consume_error", "consume_response_code", responseCode);
                }
            }
        };

        this.mBillingClient.consumeAsync(purchaseToken, listener);
    }
    /**
     * Handle a callback that purchases were updated from the Billing library
     * This will trigger when new purchases are made, that means user purchased a new item
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        String responseMessage;
        if (responseCode == BillingClient.BillingResponse.OK) {
            responseMessage = "New_purchase_successful";
            //There are purchases in stack, loop through and start re activate the purchased features for this user
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    this.AxonPurchasedFeatureManager.handleNewPurchase(purchase);
                    //since we bought the rewarded product make sure that we have rewarded product
                    if(purchase.getSku().equals(this.AxonSkuManager.getSku(1))) {
                        this.updateHasRewardedProductState(true);
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED) {
            responseMessage = "New_purchase_feature_not_supported";//Occurs when purchases of the requested type are not supported on the current device, check your setup and device.
            AxonGeneralHelper.displayToast("This feature is not supported on your device, please try again later.");
        } else if(responseCode == BillingClient.BillingResponse.BILLING_UNAVAILABLE){
            responseMessage = "New_purchase_billing_unavailable";//Specified API version is not supported by the Google Play Billing Library,
            AxonGeneralHelper.displayToast("Billing service is unavailable, please try again later.");
        } else if (responseCode == BillingClient.BillingResponse.ERROR) {
            responseMessage = "New_purchase_error";//An error occurred during processing of this request
            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
        } else if (responseCode == BillingClient.BillingResponse.DEVELOPER_ERROR) {
            responseMessage = "New_purchase_developer_error";//Invalid arguments provided to the API check implementation and parameters
            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            responseMessage = "New_purchase_item_already_owned";
            checkSpecialOffer("Ups, please try again.");
            checkConsumablePurchasesBySku();
        } else if (responseCode == BillingClient.BillingResponse.ITEM_NOT_OWNED) {//Failure to consume since item is not owned
            responseMessage = "New_purchase_item_not_owned";
            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
        } else if (responseCode == BillingClient.BillingResponse.ITEM_UNAVAILABLE) {
            responseMessage = "New_purchase_item_unavailable";//Requested product is not available for purchase
            checkSpecialOffer("Something went wrong, please try again later.");
        } else if (responseCode == BillingClient.BillingResponse.SERVICE_DISCONNECTED) {
            responseMessage = "New_purchase_service_disconnected";
            AxonGeneralHelper.displayToast("Purchase service is disconnected, please try again later.");
        } else if (responseCode == BillingClient.BillingResponse.SERVICE_UNAVAILABLE) {
            responseMessage = "New_purchase_service_unavailable";//Network connection is down
            AxonGeneralHelper.displayToast("Purchase service is unavailable, please try again later.");
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {//User press back button or canceled a dialog
            responseMessage = "New_purchase_user_cancelled";
            AxonGeneralHelper.displayToast("You can try again any time you wish.");
        } else {
            responseMessage = "New_purchase_other_error";
            AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
        }
        AxonAnalyticsHelper.logIntegerEvent(responseMessage, "purchase_response_code", responseCode);
    }

    public void updateHasRewardedProductState(Boolean rewarded){
        this.hasRewardedProduct = rewarded;
    }

    public void checkSpecialOffer(String noSpecialOfferMessage) {
        if (specialOfferMode) {
            this.AxonGeneralHelper.displayLongToast("Ups not available for now, Don't worry we have SPECIAL DISCOUNT OFFER FOR YOU..");
            this.startPurchaseFlow(this.AxonSkuManager.getSku(2), BillingClient.SkuType.INAPP);
            AxonAnalyticsHelper.logStringEvent("New_purchase_special_offer", "offered_sku", this.AxonSkuManager.getSku(2));
        } else {
            this.AxonGeneralHelper.displayToast(noSpecialOfferMessage);
        }
    }

    public void destroy() {
        if (this.mBillingClient != null && this.mBillingClient.isReady()) {
            this.mBillingClient.endConnection();
            this.mBillingClient = null;
        }
    }
}
