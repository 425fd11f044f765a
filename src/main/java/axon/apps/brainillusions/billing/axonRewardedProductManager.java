/*
 * Grants and later revokes a time-limited rewarded premium. A rewarded purchase writes an "active"
 * marker, a start time and an expiry time in epoch milliseconds into the private "sp"
 * SharedPreferences, under keys made of a prefix plus the SKU, and stores the purchase token.
 * checkRewardedProductHasExpired reads the expiry key; once the current time is past it, it clears
 * the premium flags, deletes the record, tells the user and runs a consume pass through
 * axonBillingManager. findRewardedProduct supplies SkuDetails for the rewarded SKU, building it
 * from axonSkuManager's JSON when the store list lacks it. Preferences are opened on first use and
 * one editor is reused throughout.
 */
package axon.apps.brainillusions.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axon.apps.brainillusions.BrainViewer;
import axon.apps.brainillusions.Brain_launcher;
import axon.apps.brainillusions.Brain_settings;
import axon.apps.brainillusions.Premium;
import axon.apps.brainillusions.R;
import axon.apps.brainillusions.WholeBrainList;
import axon.apps.brainillusions.helpers.axonAnalyticsHelper;
import axon.apps.brainillusions.helpers.axonGeneralHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Date;
import java.util.List;

public class axonRewardedProductManager {

    private Activity mActivity;

    private Boolean initialized = false;
    public Boolean isVideoAdLoaded = false;
    private Boolean sharedEditorIsReady = false;

    /**
     * Keys are prefix plus SKU; with index 1 as "oi_limited_premium_3", the expiry key is
     * "Rewarded_et_oi_limited_premium_3".
     */
    private String rewardedProductPrefix = "Rewarded_p_";
    public String rewardedPurchaseToken = "Rewarded_pt_";
    private String rewardedProductTimePrefix = "Rewarded_st_";
    private String rewardedProductExpireTimePrefix = "Rewarded_et_";
    /**
     * Reward length in minutes, used to compute the stored expiry.
     */
    private Integer rewardedProductLimited3 = 3;

    private axonBillingManager AxonBillingManager;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private axonSkuManager AxonSkuManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonAnalyticsHelper AxonAnalyticsHelper;

    public axonRewardedProductManager (Activity activity) {

        mActivity = activity;

        AxonSkuManager = new axonSkuManager();
        AxonGeneralHelper = new axonGeneralHelper(mActivity);
        AxonAnalyticsHelper = new axonAnalyticsHelper(mActivity);

        checkInitializePremiumStatus();
    }

    /**
     * The sharedEditorIsReady guard makes this idempotent, so each public method calls it first
     * and every write goes through the same editor.
     */
    private void prepareSharedPreferences() {

        if(!sharedEditorIsReady) {

            sharedPreferences = mActivity.getSharedPreferences("sp", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            sharedEditorIsReady = true;
        }
    }

    /**
     * Returns the first list entry whose SKU matches. Otherwise, only for the rewarded SKU, it
     * parses the fallback JSON, and a parse failure is logged and falls through. Any other
     * unmatched SKU, or an empty list with a non-rewarded SKU, yields null.
     */
    public SkuDetails findRewardedProduct(List<SkuDetails> skuDetailsList, String sku) {

        if (skuDetailsList.size() > 0) {

            for (SkuDetails skuDetails : skuDetailsList) {

                if (skuDetails.getSku().equals(sku)) {

                    return skuDetails;
                }
            }
        }

        if (sku.equals(AxonSkuManager.getSku(1))) {

            try {

                // The SkuDetails constructor parses the JSON string and throws on malformed input,
                // which the catch below records.
                SkuDetails skuDetails = new SkuDetails( AxonSkuManager.getSkuJsonDetails(1) );
                AxonAnalyticsHelper.logStringEvent("Rewarded_sku_generated", "generatedFromSkuJson", sku);

                return skuDetails;
            } catch (Exception e) {

                AxonAnalyticsHelper.logStringEvent("Rewarded_sku_generate_error", "generatedFromSkuJsonFailed", e.getMessage());
            }
        }

        AxonAnalyticsHelper.logStringEvent("Rewarded_sku_empty", "skuIsNull", sku);

        return null;
    }

    /**
     * Only isRewardedProduct is cleared here; the five isPremium flags are left as they are.
     */
    public void checkInitializePremiumStatus() {

        if(!initialized) {

            setPremiumFlags(false, false);
        }
    }

    public void preparePremiumFeature() {

        setPremiumFlags(true, false);
    }

    /**
     * With includeDBs true the five isPremium flags are also written, which is how an expiry
     * revokes premium everywhere; with false only isRewardedProduct changes.
     */
    public void setPremiumFlags(Boolean boolVal, Boolean includeDBs) {

        Brain_launcher.isRewardedProduct = boolVal;

        if (includeDBs) {

            Brain_launcher.isPremium = boolVal;
            Brain_settings.isPremium = boolVal;
            WholeBrainList.isPremium = boolVal;
            Premium.isPremium = boolVal;
            BrainViewer.isPremium = boolVal;
        }
    }

    /**
     * Only the rewarded SKU is recorded, and other SKUs are ignored. For example, at now =
     * 1,000,000 ms the expiry stored is 1,180,000, which is 3 × 60 × 1000 later.
     */
    public void updateRewardedProductRecord(String sku) {

        prepareSharedPreferences();

        if(sku.equals(AxonSkuManager.getSku(1))) {

            editor.putString(rewardedProductPrefix + sku, "active");
            editor.putLong(rewardedProductTimePrefix + sku, getCurrentTime());
            editor.putLong(rewardedProductExpireTimePrefix + sku, getCalculatedTimeByMinutes( rewardedProductLimited3 ) );
            // commit writes synchronously, so an expiry check right after reads the new values.
            editor.commit();
        }
    }

    public void setPurchaseToken(Purchase purchase) {

        String sku = purchase.getSku();
        prepareSharedPreferences();

        if(sku.equals(AxonSkuManager.getSku(1))) {

            editor.putString(rewardedPurchaseToken + sku, purchase.getPurchaseToken());
            editor.commit();
        }
    }

    public void removePurchaseToken(String sku) {

        prepareSharedPreferences();

        if(sku.equals(AxonSkuManager.getSku(1))) {

            editor.remove(rewardedPurchaseToken + sku);
            editor.commit();
        }
    }

    /**
     * Reads the key exactly as passed and returns "none" when nothing is stored.
     */
    public String getPurchaseToken(String key, String sku) {

        prepareSharedPreferences();

        return sharedPreferences.getString(key, "none");
    }

    /**
     * Returns 0 when the key is absent, which callers treat as no active reward.
     */
    public long getRewardedProductTimeRecord(String key) {

        prepareSharedPreferences();

        return sharedPreferences.getLong(key, 0L);
    }

    public void checkRewardedProductHasExpired() {

        // A positive expiry means a reward was recorded; without one there is nothing to expire,
        // and the flags are left alone.
        if (getRewardedProductTimeRecord( rewardedProductExpireTimePrefix + AxonSkuManager.getSku(1) ) > 0) {

            if ( !validateRewardedProductLifeTime(AxonSkuManager.getSku(1)) ) {

                // Clears isRewardedProduct and all five isPremium flags together.
                setPremiumFlags(false, true);

                removeRewardedProductRecord(AxonSkuManager.getSku(1));

                AxonAnalyticsHelper.logStringEvent("Reward_has_expired", "RewardedSku", AxonSkuManager.getSku(1));
                AxonGeneralHelper.displayLongToast("Your 3 minutes REWARD expired, Win again with 'UPGRADE to PREMIUM'..");


                //Consume item
                try {

                    // Any failure while building the billing manager or consuming is only logged,
                    // so the flags and records above stay cleared.
                    AxonBillingManager = new axonBillingManager(mActivity, false);
                    AxonBillingManager.checkConsumablePurchasesBySku();
                } catch (Exception e) {

                    AxonAnalyticsHelper.logStringEvent("Reward_expired_consume_error", "ErrorMsg", e.getMessage());
                }
            }
        }
    }

    /**
     * The check is inclusive, so a current time equal to the expiry is still valid. A non-rewarded
     * SKU, or a missing record that reads as 0, returns false.
     */
    public boolean validateRewardedProductLifeTime(String sku) {

        if(sku.equals(AxonSkuManager.getSku(1))) {

            long currentTime = getCurrentTime();
            long savedTime = getRewardedProductTimeRecord( rewardedProductExpireTimePrefix + sku );

            if (currentTime <= savedTime) {

                return true;
            }
        }

        return false;
    }

    /**
     * Removes the marker, start and expiry keys for any SKU given; the purchase token key is kept
     * and removed only through removePurchaseToken.
     */
    public void removeRewardedProductRecord(String sku) {

        prepareSharedPreferences();

        editor.remove(rewardedProductPrefix + sku);
        editor.remove(rewardedProductTimePrefix + sku);
        editor.remove(rewardedProductExpireTimePrefix + sku);
        editor.commit();
    }

    private long getCurrentTime() {

        return new Date().getTime();
    }

    /**
     * The product MINUTES*60*1000 is computed in int before it is added to the long, so MINUTES
     * must stay at or below 35,791 to avoid overflow. For example, 3 gives 180,000 ms.
     */
    private long getCalculatedTimeByMinutes(int MINUTES) {

        return new Date(System.currentTimeMillis() + MINUTES*60*1000).getTime();
    }

    /**
     * Runs only when the current activity is Premium, undoing the premium button and info changes
     * made by updateUiElementsForPremium.
     */
    public void updateUiElementsForFreemium() {

        if (mActivity.getClass().equals(Premium.class)) {

            //Configure buttons
            //Premium button
            setButtonVisibility( mActivity.findViewById(R.id.premium_button), View.VISIBLE );

            //Premium user info
            setLayoutVisibility( mActivity.findViewById(R.id.premium_user_info), View.GONE );
        }
    }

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

    /**
     * Skipped on the Premium screen; if the logo view is missing or is not an ImageView, the
     * exception is logged and the screen continues.
     */
    public void updateLogo(Integer drawable) {

        if (!mActivity.getClass().equals(Premium.class)) {

            try {

                ImageView logo = (ImageView) mActivity.findViewById(R.id.logo);

                if (logo.getId() != drawable) {

                    logo.setImageResource(drawable);
                }
            } catch (Exception e) {

                Log.e("updateLogo", e.getMessage());
            }
        }
    }

    public void checkLogo(Boolean isPart) {

        if ( validateRewardedProductLifeTime( AxonSkuManager.getSku(1) ) ) {

            isPart.booleanValue();
        }
    }
}
