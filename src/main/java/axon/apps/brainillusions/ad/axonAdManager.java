/*
 * Turns fixed ad unit and app identifiers into banner ads. The constructor fills the fields,
 * getAdRequestInstance adds the test device only in test mode, and renderBannerAd puts a smart
 * banner inside a container and shows it once an ad loads. Both view methods cast the container,
 * so it must be a LinearLayout.
 */
package axon.apps.brainillusions.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class axonAdManager {
    public Boolean isTestModeActive;
    public String testDeviceId;
    public String[] adUnits;
    public String appId;
    public AdView adView;

    /**
     * enableTestMode runs last, so it decides the test flag; it sets false, so requests never add
     * the test device.
     */
    public axonAdManager() {
        prepareTestDeviceConfiguration();
        prepareAdUnits();
        prepareAppId();
        enableTestMode();
    }

    public String getAdUnit(Integer index){
        // Valid indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
        return this.adUnits[index];
    }

    private void prepareAdUnits(){
        this.adUnits = new String[4];
        this.adUnits[0] = "YOUR_AD_UNIT_ID_0";
        this.adUnits[1] = "YOUR_AD_UNIT_ID_1";
        this.adUnits[2] = "YOUR_AD_UNIT_ID_2";
        this.adUnits[3] = "YOUR_AD_UNIT_ID_3";
    }

    private void prepareAppId(){
        this.appId = "YOUR_ADMOB_APP_ID";
    }

    private void prepareTestDeviceConfiguration(){
        this.isTestModeActive = false;
        this.testDeviceId = "YOUR_TEST_DEVICE_ID";
    }

    private void enableTestMode(){
        this.isTestModeActive = false;
    }

    public AdRequest getAdRequestInstance(){
        if(this.isTestModeActive){
            return new AdRequest.Builder().addTestDevice(this.testDeviceId).build();
        }else{
            return new AdRequest.Builder().build();
        }
    }

    public void renderBannerAd(Activity activity, View adContainer, final String UNIT_ID){
        final LinearLayout adLayout = (LinearLayout) adContainer;
        // Each call replaces adView, so only the newest banner stays referenced.
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(UNIT_ID);
        adLayout.addView(adView);
        AdRequest adRequest = getAdRequestInstance();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container is shown only after a successful load, so a failed load leaves its
                // visibility unchanged.
                adLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setAdBannerVisibility(View adContainer, int visibility){
        final LinearLayout adLayout = (LinearLayout) adContainer;
        adLayout.setVisibility(visibility);
    }

}
