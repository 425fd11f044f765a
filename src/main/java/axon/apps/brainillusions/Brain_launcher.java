/*
 * Entry screen of the app. It creates the ad and billing managers, starts the mobile ads SDK for
 * non-premium users, and wires three buttons that each log an analytics event before opening the
 * illusion list or settings with the premium flag as an extra. On resume and restart a premium
 * user's footer ad container is hidden, and the billing manager is released when the activity is
 * destroyed.
 */
package axon.apps.brainillusions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import axon.apps.brainillusions.ad.axonAdManager;
import axon.apps.brainillusions.billing.axonBillingManager;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Brain_launcher extends Activity {
    /**
     * Static and shared; every button handler copies its value at click time into the outgoing
     * intent.
     */
    public static Boolean isPremium;
    public static Boolean isRewardedProduct;
    private axonAdManager AxonAdManager;
    private axonBillingManager AxonBillingManager;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_launcher);


        // Get AxonAdManager
        AxonAdManager = new axonAdManager();
        // Get AxonBillingManager
        AxonBillingManager = new axonBillingManager(this, true);

        // Initialize advertisements id
        if(!isPremium) {
            // The ads SDK is initialised only for non-premium users, using the app id held by the
            // ad manager.
            MobileAds.initialize(getApplicationContext(), AxonAdManager.appId);
        }

        // Ready for intent
        final Intent illusions 	    = new Intent(getApplicationContext(), WholeBrainList.class);
        final Intent settings		= new Intent(getApplicationContext(), Brain_settings.class);

        // Ready for callbacks
        Button wholeBrainIllus	    = (Button)findViewById(R.id.action_button1);
        Button settingsButton   	= (Button)findViewById(R.id.action_button3);


        // FIREBASE ANALYTICS
        wholeBrainIllus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log custom firebase event
                Bundle params = new Bundle();
                params.putString("action_name", "Optical Illusions Category List");
                // Analytics is obtained at the end of onCreate, before any click can be delivered,
                // so every handler finds it set.
                mFirebaseAnalytics.logEvent("Launcher_btn__opticalIllusions", params);

                illusions.putExtra("isPremium", isPremium);
                startActivity(illusions);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log custom firebase event
                Bundle params = new Bundle();
                params.putString("action_name", "Settings");
                mFirebaseAnalytics.logEvent("Launcher_btn__settings", params);

                settings.putExtra("isPremium", isPremium);
                startActivity(settings);
            }
        });

        // In-app button
        ImageButton imageButton = (ImageButton)findViewById(R.id.imageButton1);
        // Does the same as the settings button but logs under a separate event name.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log custom firebase event
                Bundle params = new Bundle();
                params.putString("action_name", "Settings");
                mFirebaseAnalytics.logEvent("Actionbar_btn__settings", params);

                settings.putExtra("isPremium", isPremium);
                startActivity(settings);
            }
        });

        // Initialize firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onResume() {
        // Only premium users trigger this call; for everyone else the footer container keeps the
        // visibility the layout gives it.
        if (isPremium) {
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.footerAdContainer), View.GONE);
        }

        super.onResume();
    }

    @Override
    public void onRestart(){
        if (isPremium) {
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.footerAdContainer), View.GONE);
        }
        super.onRestart();
    }


    @Override
    public void onDestroy() {
        // Destroy billing services
        if (AxonBillingManager != null) {
            // Releases the billing manager created in onCreate before the activity goes away.
            AxonBillingManager.destroy();
        }

        super.onDestroy();
    }
}
