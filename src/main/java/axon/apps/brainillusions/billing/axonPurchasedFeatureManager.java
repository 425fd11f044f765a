/*
 * Turns a completed store purchase, or a SKU the caller reports as already owned, into premium
 * state for the app. It sets static isPremium flags on five screen classes and hides the footer
 * banner when ads are rendered. It reshapes the premium screen's views and passes the rewarded
 * SKU's records and token to axonRewardedProductManager. SKUs are identified by axonSkuManager
 * index: 0 and 2 unlock permanent premium, and 1 is the time-limited rewarded item. The
 * constructor first clears the flags, so construct before calling checkPurchasedFeature or
 * handleNewPurchase.
 */
package axon.apps.brainillusions.billing;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import axon.apps.brainillusions.BrainViewer;
import axon.apps.brainillusions.Brain_launcher;
import axon.apps.brainillusions.Brain_settings;
import axon.apps.brainillusions.Premium;
import axon.apps.brainillusions.R;
import axon.apps.brainillusions.WholeBrainList;
import axon.apps.brainillusions.ad.axonAdManager;
import axon.apps.brainillusions.helpers.axonGeneralHelper;

import com.android.billingclient.api.Purchase;

public class axonPurchasedFeatureManager {

    private Activity mActivity;

    private Boolean renderAd = false;
    private Boolean initialized = false;

    private String productTypeInApp = "inApp";
    private String productTypeRewarded = "rewardedProduct";

    private axonSkuManager AxonSkuManager;
    private axonAdManager AxonAdManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonRewardedProductManager AxonRewardedProductManager;

    /**
     * renderAd decides both whether flags are reset at construction and whether
     * preparePremiumFeature hides the banner container.
     */
    public axonPurchasedFeatureManager (Activity activity, Boolean renderAd) {

        mActivity = activity;
        this.renderAd = renderAd;

        AxonSkuManager = new axonSkuManager();
        AxonAdManager = new axonAdManager();
        AxonGeneralHelper = new axonGeneralHelper(mActivity);
        AxonRewardedProductManager = new axonRewardedProductManager(mActivity);

        checkInitializePremiumStatus();
    }

    /**
     * While initialized is false and renderAd is true, this clears the five isPremium flags and
     * the rewarded flag, so stale static values from an earlier screen do not leak into this one.
     */
    public void checkInitializePremiumStatus() {

        if(!initialized) {

            if(renderAd) {

                setPremiumFlags(false);
                AxonRewardedProductManager.setPremiumFlags(false, false);
            }
        }
    }

    /**
     * Sets flags for an owned SKU without touching records, toasts or the premium screen's views.
     * For example, "special_offer" (index 2) only runs preparePremiumFeature, while the index 1
     * SKU also sets isRewardedProduct.
     */
    public void checkPurchasedFeature(String sku) {

        if (sku.equals(AxonSkuManager.getSku(0)) || sku.equals(AxonSkuManager.getSku(2)) ){

            preparePremiumFeature();
        }

        if (sku.equals(AxonSkuManager.getSku(1))) {

            preparePremiumFeature();
            AxonRewardedProductManager.preparePremiumFeature();
        }
    }

    private void preparePremiumFeature() {

        setPremiumFlags(true);

        //STOP banner ad
        if(renderAd) {

            // The view is looked up on the current activity, so this only has effect on screens
            // whose layout contains footerAdContainer.
            AxonAdManager.setAdBannerVisibility( mActivity.findViewById(R.id.footerAdContainer), View.GONE );
        }
    }

    /**
     * The flags are static, so the value stays in place for later screens in the same process
     * until something sets them again.
     */
    public void setPremiumFlags(Boolean boolVal) {

        Brain_launcher.isPremium = boolVal;
        Brain_settings.isPremium = boolVal;
        WholeBrainList.isPremium = boolVal;
        Premium.isPremium = boolVal;
        BrainViewer.isPremium = boolVal;
    }

    public void handleNewPurchase(Purchase purchase) {

        // Pending or unspecified purchases return here with no flag, record or view change.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {

            return;
        }

        String sku = purchase.getSku();

        if (sku.equals(AxonSkuManager.getSku(0)) || sku.equals(AxonSkuManager.getSku(2)) ){

            setPremiumFlags(true);
            updateUiElementsForPremium(productTypeInApp);

            // Dropping the rewarded expiry record means checkRewardedProductHasExpired later reads
            // 0 and will not revoke the permanent premium just granted.
            AxonRewardedProductManager.removeRewardedProductRecord(AxonSkuManager.getSku(1));

            AxonGeneralHelper.displayLongToast("You are Premium Now, thank you and please enjoy..");
        }

        //For rewarded product
        if (sku.equals(AxonSkuManager.getSku(1))) {

            // includeDBs is false, so only isRewardedProduct is set here; the next call sets the
            // five isPremium flags.
            AxonRewardedProductManager.setPremiumFlags(true, false);
            setPremiumFlags(true);
            updateUiElementsForPremium(productTypeRewarded);
            // Stores an expiry three minutes from now; the token saved next is kept alongside it
            // under the rewarded key.
            AxonRewardedProductManager.updateRewardedProductRecord(sku);
            AxonRewardedProductManager.setPurchaseToken(purchase);

            AxonGeneralHelper.displayLongToast("Awesome.. You are Premium Now for next 3 minutes, please enjoy..");
        }
    }

    /**
     * A productType matching neither field still hides the premium button and shows the user info
     * block, but leaves the item rows unchanged.
     */
    public void updateUiElementsForPremium(String productType) {

        //Configure buttons

        //Premium button
        setButtonVisibility( mActivity.findViewById(R.id.premium_button), View.GONE);

        //Premium user info
        setLayoutVisibility( mActivity.findViewById(R.id.premium_user_info), View.VISIBLE);

        //Configure inApp items
        if (productType.equals(productTypeInApp)) {

            //Reward premium items - 1 & 2
            setLayoutVisibility( mActivity.findViewById(R.id.reward_premium_item_1), View.GONE);
            setLayoutVisibility( mActivity.findViewById(R.id.reward_premium_item_2), View.GONE);
        }

        //Configure rewarded item
        if (productType.equals(productTypeRewarded)) {

            //Premium item - 4
            setLayoutVisibility( mActivity.findViewById(R.id.premium_item_4), View.GONE);
        }
    }

    /**
     * The view must be a Button: another type fails the cast, and null fails with
     * NullPointerException on setVisibility; the two siblings below follow the same rule for
     * TextView and LinearLayout.
     */
    public void setButtonVisibility(View view, int visibility) {

        Button v = (Button) view;
        v.setVisibility(visibility);
    }

    public void setTextViewVisibility(View view, int visibility) {

        TextView v = (TextView) view;
        v.setVisibility(visibility);
    }

    public void setLayoutVisibility(View view, int visibility) {

        LinearLayout v = (LinearLayout) view;
        v.setVisibility(visibility);
    }
}
