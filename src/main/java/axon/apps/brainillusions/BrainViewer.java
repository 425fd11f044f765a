/*
 * Shows one detail page built from the launching intent's extras: the title goes into the header,
 * the target URL is loaded into a WebView built in code and added to the scroll container, and the
 * premium flag decides whether a banner ad and the unlock-premium row appear. The settings and
 * unlock buttons log an analytics event and then forward the same flag to the next activity.
 * onResume and onRestart re-apply the premium visibility, so the banner and unlock row match the
 * static flag whenever the screen comes back.
 */
package axon.apps.brainillusions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import axon.apps.brainillusions.ad.axonAdManager;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BrainViewer extends Activity {
    private AdView adView;
    private axonAdManager AxonAdManager;

    public LinearLayout unlockPremium;
    /**
     * Static, so every instance of this activity shares it; each onCreate overwrites it from its
     * own intent.
     */
    public static Boolean isPremium;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Builds a WebView that fills its parent, hides its vertical scrollbar and pads 15 px on each
     * side.
     */
    private WebView generateWebView() {
        WebView webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setFitsSystemWindows(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setPadding(15,15,15,15);
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_viewer);

        // Get receive information from former activity to make activity context-based
        TextView header_text    = (TextView)findViewById(R.id.header_text);
        // The launching intent must carry extras, since title and target are read from them
        // without a null check.
        Bundle extras           = getIntent().getExtras();
        header_text.setText(extras.getString("title"));


        // Load text
        try {
            // A failure while building or loading the page is only logged, so the header, buttons
            // and ads are still set up.
            LinearLayout scrollContainer = (LinearLayout)findViewById(R.id.scrollContainer);
            WebView webView = generateWebView();
            webView.loadUrl(extras.getString("target"));
            scrollContainer.addView(webView);
        } catch (Exception e) {
            Log.e("generateWebViewFailed", e.getMessage(), e);
        }

        // Add isPremium variable to current activity
        isPremium = extras.getBoolean("isPremium", false);

        // Handle buttons
        final Intent settings = new Intent(getApplicationContext(), Brain_settings.class);
        ImageButton imageButton = (ImageButton)findViewById(R.id.imageButton1);
        unlockPremium = (LinearLayout)findViewById(R.id.unlock_premium);

        // In-app button
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log custom firebase event
                Bundle params = new Bundle();
                params.putString("action_name", "Settings");
                // mFirebaseAnalytics is assigned at the end of onCreate, which finishes before any
                // click can be delivered, so it is set by the time this runs.
                mFirebaseAnalytics.logEvent("Actionbar_btn__settings", params);

                // Go to settings
                settings.putExtra("isPremium", isPremium);
                // The settings intent is built once in onCreate and reused; putExtra replaces the
                // flag on each click, so the settings screen always gets the current value.
                startActivity(settings);
            }
        });

        // Setup axon ad manager
        AxonAdManager = new axonAdManager();

        // Set ad banner visibility to gone
        final LinearLayout admob = (LinearLayout)findViewById(R.id.admob);
        // The banner container starts hidden, and only non-premium users have it handed to the ad
        // manager below.
        admob.setVisibility(View.GONE);

        // Unlock premium button
        Button unlockPremiumButton = (Button)findViewById(R.id.unlock_premium_button);
        unlockPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log custom firebase event
                Bundle params = new Bundle();
                params.putString("action_name", "Buy Remove Ads");
                mFirebaseAnalytics.logEvent("Detail_btn__unlock_premium", params);

                Intent premium = new Intent(getApplicationContext(), Premium.class);
                premium.putExtra("isPremium", isPremium);
                startActivity(premium);
            }
        });

        // Render banner ad
        if(!isPremium) {
            // Non-premium users get a banner rendered with the ad manager's unit at index 3, and
            // the unlock-premium row is made visible next to it.
            AxonAdManager.renderBannerAd(this, findViewById(R.id.admob), AxonAdManager.getAdUnit(3));
            unlockPremium.setVisibility(View.VISIBLE);
        }


        // Configure firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The page view is logged with the title extra as its action name.
        Bundle params = new Bundle();
        params.putString("action_name", extras.getString("title"));
        mFirebaseAnalytics.logEvent("Detail_page_view", params);

    }



    @Override
    public void onRestart() {
        super.onRestart();
        // A premium user has the banner and unlock row hidden, otherwise the unlock row is shown
        // again; the null checks cover a layout in which the unlock row was not found.
        if (isPremium){
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.admob), View.GONE);
        }
        if (unlockPremium != null && isPremium){
            unlockPremium.setVisibility(View.GONE);
        }
        if (!isPremium){
            if (unlockPremium != null){
                unlockPremium.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {
        // Reload banner ad
        super.onResume();
        // The ad view is resumed after the superclass call and, below, paused and destroyed before
        // it, so it runs only while the activity is in the foreground.
        if (adView != null) {
            adView.resume();
        }

        // Make ads invisible if user is a premium member
        if (isPremium){
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.admob), View.GONE);
        }
        if (unlockPremium != null && isPremium) {
            unlockPremium.setVisibility(View.GONE);
        }
        if (!isPremium){
            if (unlockPremium != null){
                unlockPremium.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
