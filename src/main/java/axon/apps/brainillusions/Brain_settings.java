/*
 * Settings screen that reads the premium flag from its launching intent and, for premium users,
 * relabels the remove-ads button and hides the pro-version button. Each button logs an analytics
 * event and opens its destination: the premium screen, a Play Store developer page, a rate-us
 * dialog or the pro app's store listing. The store links show a short toast when no activity can
 * handle the view intent. onResume and onRestart repeat the premium relabelling, so the buttons
 * match the static flag whenever the screen returns.
 */
package axon.apps.brainillusions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Brain_settings extends Activity {
	public Button removeAdsButton;
	public Button buyProVersion;
	/**
	 * Static and shared across instances; overwritten from the intent in onCreate and read again
	 * in onResume and onRestart.
	 */
	public static Boolean isPremium;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brain_settings);

		// Ready for callback
		Button Our_all_apps 	= (Button) findViewById(R.id.action_button4);
		removeAdsButton         = (Button) findViewById(R.id.action_button5);
		buyProVersion           = (Button) findViewById(R.id.action_buy_pro);
		Button Rate_us          = (Button) findViewById(R.id.action_rateus);

		// Get user premium info
		Bundle extras           = getIntent().getExtras();
		// The launching intent must carry extras, and a missing isPremium key defaults to false.
		isPremium               = extras.getBoolean("isPremium",false);

		// Set remove ad button
		if (isPremium) {
			removeAdsButton.setText("Premium");
			buyProVersion.setVisibility(View.GONE);
		}

		// Set button callbak
		removeAdsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Log custom firebase event
				Bundle params = new Bundle();
				params.putString("action_name", "Buy Remove Ads");
				mFirebaseAnalytics.logEvent("Settings_btn__premium", params);

				// The current flag travels with the intent, so the premium screen can hide its
				// purchase controls for users who already have premium.
				Intent premium = new Intent(getApplicationContext(), Premium.class);
				premium.putExtra("isPremium", isPremium);
				startActivity(premium);
			}
		});

		Our_all_apps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If no app can handle the store URL, the user sees a toast instead of a crash,
				// and the event is logged in either case.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=AXON")));
				} catch(ActivityNotFoundException anfe) {
					displayMessage("Something went wrong, please try again later.");
				}
				
				// Log custom firebase event
				Bundle params = new Bundle();
				params.putString("action_name", "Our All Apps");
				mFirebaseAnalytics.logEvent("Settings_btn__ourAllApps", params);

			}
		});
		
		
		Rate_us.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
			     // The dialog is built fresh on each tap, so its listeners carry no state from one
			     // tap to the next.
			     AlertDialog.Builder builder = new AlertDialog.Builder(Brain_settings.this);
			     builder.setMessage("Would you please rate us for 5 Star?")
			            .setTitle("We Love You :)");
			     builder.setPositiveButton("Yes :)", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
						 try {
							 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=axon.apps.brainillusions")));
						 } catch(ActivityNotFoundException anfe) {
							 displayMessage("Something went wrong, please try again later.");
						 }

						 // Log custom firebase event
						 Bundle params = new Bundle();
						 params.putString("action_name", "Rate Us : Positive");
						 mFirebaseAnalytics.logEvent("Settings_btn__rateUsPositive", params);
			         }
			     });
			     builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
			         // Declining only logs the event; the framework dismisses the dialog after
			         // either button.
			         public void onClick(DialogInterface dialog, int id) {
						 // Remind me later.

						 // Log custom firebase event
						 Bundle params = new Bundle();
						 params.putString("action_name", "Rate Us : Negative");
						 mFirebaseAnalytics.logEvent("Settings_btn__rateUsNegative", params);

			         }
			     });

			     builder.create().show();
			     
			}
		});


		buyProVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The utm query parameters tag the store visit as coming from this in-app
					// button.
					String proVersionURL = "https://play.google.com/store/apps/details?id=axon.apps.brainillusionsplus&utm_source=selfapp&utm_medium=button&utm_term=inappredirect&utm_content=app&utm_campaign=axon";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(proVersionURL)));
				} catch (ActivityNotFoundException anfe) {
					displayMessage("Something went wrong, please try again later.");
				}

				// Log custom firebase event
				Bundle params = new Bundle();
				params.putString("action_name", "Buy Pro Version");
				mFirebaseAnalytics.logEvent("Settings_btn__buyPro", params);

			}
		});

		// Setup firebase
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
	}



	/**
	 * Short toast that all three store-link handlers fall back to when their view intent cannot be
	 * resolved.
	 */
	private void displayMessage(String message)
    {
    	Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

	@Override
	protected void onResume(){
		super.onResume();

		// onResume also runs right after onCreate, so on a fresh start the labels are applied
		// twice, which leaves the same result.
		if (isPremium){
			removeAdsButton.setText("Premium");
			buyProVersion.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart(){
		super.onRestart();

		// On return from a stopped state onRestart runs before onResume, so this pass is
		// immediately repeated there.
		if (isPremium){
			removeAdsButton.setText("Premium");
			buyProVersion.setVisibility(View.GONE);
		}
	}


}
