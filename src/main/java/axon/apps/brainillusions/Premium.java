/*
 * Premium purchase screen. It reads the premium flag from its intent; for premium users it hides
 * the buy button and two reward rows and shows the premium-user info block. The buy button starts
 * an in-app purchase through the billing manager for the SKU at index 0 and then logs an analytics
 * event. The billing manager is created in onCreate and released in onDestroy.
 */
package axon.apps.brainillusions;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import axon.apps.brainillusions.billing.axonBillingManager;
import axon.apps.brainillusions.billing.axonSkuManager;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Premium extends Activity {
	/**
	 * Static, so it is shared by every instance; each onCreate sets it from the intent extras,
	 * with false when the key is absent.
	 */
	public static Boolean isPremium;
	private axonBillingManager AxonBillingManager;
	private axonSkuManager AxonSkuManager;
	private FirebaseAnalytics mFirebaseAnalytics;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brain_premium);

		// Get user premium info
		Bundle extras = getIntent().getExtras();

		// Add isPremium variable to current activity
		isPremium = extras.getBoolean("isPremium", false);

		// Initialize billing service
		AxonBillingManager = new axonBillingManager(this, false);
		AxonSkuManager = new axonSkuManager();

		// Configure button
		Button premiumBtn = (Button) findViewById(R.id.premium_button);
		LinearLayout rewardItem1 = (LinearLayout) findViewById(R.id.reward_premium_item_1);
		LinearLayout rewardItem2 = (LinearLayout) findViewById(R.id.reward_premium_item_2);
		LinearLayout rewardItem4 = (LinearLayout) findViewById(R.id.premium_item_4);
		LinearLayout premiumUserInfo = (LinearLayout) findViewById(R.id.premium_user_info);
		// Non-premium users keep the layout's default visibility for these views, which leaves the
		// purchase button in place.
		if (isPremium) {
			premiumBtn.setVisibility(View.GONE);
			rewardItem1.setVisibility(View.GONE);
			rewardItem2.setVisibility(View.GONE);
			premiumUserInfo.setVisibility(View.VISIBLE);
		}

		premiumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts a one-time purchase for the first SKU.
				AxonBillingManager.startPurchaseFlow(AxonSkuManager.getSku(0), BillingClient.SkuType.INAPP);

				// Log custom firebase event
				Bundle params = new Bundle();
				params.putString("action_name", "Buy Remove Ads");
				// Analytics is assigned at the end of onCreate, which finishes before any click
				// runs, so it is set by the time this line executes.
				mFirebaseAnalytics.logEvent("Premium_btn__removeAds", params);

			}
		});

		// Configure firebase
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy(){
		// Destroy billing services
		if (AxonBillingManager != null) {
			// Releases the billing manager created in onCreate before the activity goes away.
			AxonBillingManager.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
