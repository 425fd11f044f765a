/*
 * Shows the illusions catalogue as a list, opens each chosen illusion in BrainViewer and, for
 * non-premium users, shows banner and interstitial ads. onCreate builds the list rows, wires the
 * row and settings-button listeners, then starts ad loading. The listeners only run later, after
 * every field they read has been set. The click listener, the ad listener set in
 * displayInterstitial and the lifecycle callbacks share the static isPremium flag, the click
 * counter and the two interstitial flags. Interstitial state cycles: a finished load sets
 * isInterstitialLoaded, the next click shows the ad once, and every twelfth click clears the flags
 * and loads a fresh ad.
 */
package axon.apps.brainillusions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import axon.apps.brainillusions.ad.axonAdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class WholeBrainList extends Activity {
	
	/**
	 * Static, so every instance shares it and other code can read or set it. It is set again from
	 * the launch Intent in each onCreate and re-checked in onRestart and onResume.
	 */
	public static Boolean isPremium;
	/**
	 * Row clicks since the last interstitial reload. It counts from 1 up to 12 and goes back to 0
	 * on the twelfth click.
	 */
	public Integer totalClicks; 
	/**
	 * Loaded is set to true only by the ad listener's onAdLoaded. Show keeps a loaded ad from
	 * being shown more than once per load.
	 */
	public Boolean isInterstitialLoaded , isInterstitialShow;
	private AdView adView;
	private InterstitialAd interstitial;
	private FirebaseAnalytics mFirebaseAnalytics;
	private axonAdManager AxonAdManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whole_brain_list);

		// Precondition: the launching Intent must carry extras, because b is used directly.
		// isPremium falls back to false when the key is missing.
		Bundle b = getIntent().getExtras();		
		isPremium = b.getBoolean("isPremium",false);
		
		//Final references used by the listeners below
	    final ArrayList<AxListItems> axlistitems = new ArrayList<AxListItems>();	
	    //Load Ads Parameters
		isInterstitialShow = isInterstitialLoaded = false;
		AxonAdManager=new axonAdManager();
		// One request object serves the first interstitial load and every later reload.
		final AdRequest adRequest =AxonAdManager.getAdRequestInstance();
		//Intents for page navigation. 
		final Intent  settings= new Intent(getApplicationContext(), Brain_settings.class),
			              brainviewer = new Intent(getApplicationContext(), BrainViewer.class);
			  
		//Items for the List///////////////////////////////////////////////////////////////////		
		axlistitems.add(new AxListItems("Albert Einstein Marilyn Monroe", ""));
		axlistitems.add(new AxListItems("Double Picture", ""));
		axlistitems.add(new AxListItems("Right or Left Window", ""));
		axlistitems.add(new AxListItems("The Spinning Dancer", ""));
		axlistitems.add(new AxListItems("Elephant Leg", ""));
		axlistitems.add(new AxListItems("Elevator Floor or Long Drop?", ""));
		axlistitems.add(new AxListItems("The Color Quiz", ""));
		axlistitems.add(new AxListItems("Realistic Dice", ""));
		axlistitems.add(new AxListItems("Graffiti Stairs", ""));
		axlistitems.add(new AxListItems("Landscape Of Faces", ""));
		axlistitems.add(new AxListItems("The Lilac Chaser aka Pac-Man", ""));
		axlistitems.add(new AxListItems("Rotating Dot Whirlpool", ""));
		axlistitems.add(new AxListItems("Interesting Object", ""));
		axlistitems.add(new AxListItems("Moving Spiral", ""));
		axlistitems.add(new AxListItems("Black Dot", ""));
		axlistitems.add(new AxListItems("Reversible Picture", ""));
		axlistitems.add(new AxListItems("What do you See?", ""));
		axlistitems.add(new AxListItems("Glass Tesseract Animation", ""));
		axlistitems.add(new AxListItems("Five Hidden Wolves", ""));
		axlistitems.add(new AxListItems("Face Vase", ""));
		axlistitems.add(new AxListItems("How Can This Be True?", ""));
		axlistitems.add(new AxListItems("Stare at this Image", ""));
		axlistitems.add(new AxListItems("Crazy Line Trick", ""));
		axlistitems.add(new AxListItems("How many faces?", ""));
		axlistitems.add(new AxListItems("Rabbit or Duck", ""));
		axlistitems.add(new AxListItems("Sphere Size", ""));
		axlistitems.add(new AxListItems("Crawling Bug Spiral", ""));
		axlistitems.add(new AxListItems("Skull illusion", ""));
		axlistitems.add(new AxListItems("Impossible Monumental Columns", ""));
		axlistitems.add(new AxListItems("The Picture Of Many Faces", ""));
		axlistitems.add(new AxListItems("Gray Circle Illusion", ""));
		axlistitems.add(new AxListItems("Wavy Lines", ""));
		axlistitems.add(new AxListItems("Schematics Confusion", ""));
		axlistitems.add(new AxListItems("Tallest Soldier", ""));
		axlistitems.add(new AxListItems("What do you see?", ""));
		axlistitems.add(new AxListItems("You Were on my Mind", ""));
		axlistitems.add(new AxListItems("Count The Black Dots", ""));
		axlistitems.add(new AxListItems("Ponzo Illusion", ""));
		axlistitems.add(new AxListItems("Double Imaging Picture", ""));
		axlistitems.add(new AxListItems("Crazy Line Illusion", ""));
		axlistitems.add(new AxListItems("Kanizsa Triangle", ""));
		axlistitems.add(new AxListItems("The Penrose Triangle", ""));
		axlistitems.add(new AxListItems("Barber Pole illusion", ""));
		axlistitems.add(new AxListItems("Face on Earth", ""));
		axlistitems.add(new AxListItems("Gradient illusion", ""));
		axlistitems.add(new AxListItems("What do you see?", ""));
		axlistitems.add(new AxListItems("The Bezold Effect", ""));
		axlistitems.add(new AxListItems("Crazy Objective Schematic", ""));
		axlistitems.add(new AxListItems("The Crystal Ball", ""));
		axlistitems.add(new AxListItems("Light Bulb Illusion", ""));
		axlistitems.add(new AxListItems("Stair Illusion", ""));
		axlistitems.add(new AxListItems("How many colors where used?", ""));
		axlistitems.add(new AxListItems("Stare at the Circles", ""));
		axlistitems.add(new AxListItems("The Moving Man", ""));
		axlistitems.add(new AxListItems("The Wacky Spiral", ""));
		axlistitems.add(new AxListItems("Find The Dog", ""));
		axlistitems.add(new AxListItems("Colored Cube", ""));
		axlistitems.add(new AxListItems("Presidential Illusion", ""));
		axlistitems.add(new AxListItems("Building Block Illusion", ""));
		axlistitems.add(new AxListItems("Do you see a spiral?", ""));
		axlistitems.add(new AxListItems("Circle Illusion", ""));
		axlistitems.add(new AxListItems("Triangle Illusion", ""));
		axlistitems.add(new AxListItems("Face or Illusion", ""));
		axlistitems.add(new AxListItems("Cube Optical Illusion",""));
		axlistitems.add(new AxListItems("Vertical Lines or Not?",""));
		axlistitems.add(new AxListItems("Checker Board", ""));
		axlistitems.add(new AxListItems("Courtyard or Terrace Illusion", ""));
		axlistitems.add(new AxListItems("Rabbit vs Duck", ""));
		axlistitems.add(new AxListItems("Rabbit vs Duck 2",""));
		axlistitems.add(new AxListItems("Swan vs Squirrel", ""));
		axlistitems.add(new AxListItems("Frog vs Horse", ""));
		axlistitems.add(new AxListItems("High Society Donkey", ""));
		axlistitems.add(new AxListItems("Donkey vs Seal", ""));
		axlistitems.add(new AxListItems("Bear vs Seal", ""));
		axlistitems.add(new AxListItems("The Hidden Tiger", ""));
		axlistitems.add(new AxListItems("Dolphins", ""));
		axlistitems.add(new AxListItems("Painting and Drawing Art", ""));
		axlistitems.add(new AxListItems("Drawing Hands", ""));
		axlistitems.add(new AxListItems("Encounter", ""));
		axlistitems.add(new AxListItems("Waterfalls", ""));
		axlistitems.add(new AxListItems("Waterfalls 2", ""));
		axlistitems.add(new AxListItems("Heaven on Earth", ""));
		axlistitems.add(new AxListItems("Horses", ""));
		axlistitems.add(new AxListItems("Sidewalk Chalk Art", ""));
		axlistitems.add(new AxListItems("Construction Site", ""));
		axlistitems.add(new AxListItems("Pit", ""));
		axlistitems.add(new AxListItems("Dress Color", ""));
		axlistitems.add(new AxListItems("Same Color", ""));
		axlistitems.add(new AxListItems("White's Illusion", ""));
		axlistitems.add(new AxListItems("Color Cube", ""));
		axlistitems.add(new AxListItems("Identical Colors", ""));
		axlistitems.add(new AxListItems("Color Dogs", ""));
		axlistitems.add(new AxListItems("Chess Sets", ""));
		axlistitems.add(new AxListItems("Red vs Green", ""));
		axlistitems.add(new AxListItems("Grey vs Blue Stripes", ""));
		axlistitems.add(new AxListItems("Lilac Chase", ""));
		axlistitems.add(new AxListItems("1st Color Blindness Test", ""));
		axlistitems.add(new AxListItems("2st Color Blindness Test", ""));
		axlistitems.add(new AxListItems("3st Color Blindness Test", ""));
		axlistitems.add(new AxListItems("4st Color Blindness Test", ""));
		axlistitems.add(new AxListItems("Hermann Grid", ""));
		axlistitems.add(new AxListItems("Disappearing Yellow Dots", ""));
		axlistitems.add(new AxListItems("Disappearing Grey", ""));
		axlistitems.add(new AxListItems("Crawling Snakes", ""));
		axlistitems.add(new AxListItems("Static Picture", ""));
		axlistitems.add(new AxListItems("Illusory Motion", ""));
		axlistitems.add(new AxListItems("Bicycle", ""));
		axlistitems.add(new AxListItems("Moving Circles", ""));
		axlistitems.add(new AxListItems("Boat Race", ""));
		axlistitems.add(new AxListItems("Ferris Wheel", ""));
		axlistitems.add(new AxListItems("Perpetuum Mobile", ""));
		axlistitems.add(new AxListItems("Moving Waves", ""));		
		axlistitems.add(new AxListItems("Rice Waves", ""));		
		axlistitems.add(new AxListItems("Curtain", ""));		
		axlistitems.add(new AxListItems("Amazing Maze", ""));		
		axlistitems.add(new AxListItems("Valentine Hearts", ""));		
		axlistitems.add(new AxListItems("Move Your Head", ""));		
		axlistitems.add(new AxListItems("Young Lady vs Old Lady", ""));		
		axlistitems.add(new AxListItems("Young vs Old Face", ""));		
		axlistitems.add(new AxListItems("Father and Son", ""));		
		axlistitems.add(new AxListItems("Family", ""));		
		axlistitems.add(new AxListItems("Spirit of the Woods", ""));		
		axlistitems.add(new AxListItems("Dali Illusion", ""));		
		axlistitems.add(new AxListItems("Old Couple", ""));		
		axlistitems.add(new AxListItems("Don Quijote", ""));		
		axlistitems.add(new AxListItems("Fight in the Head", ""));		
		axlistitems.add(new AxListItems("Soldier and Bending Man", ""));		
		axlistitems.add(new AxListItems("Flowers and Faces Eye", ""));		
		axlistitems.add(new AxListItems("Flowers and Female Face", ""));		
		axlistitems.add(new AxListItems("Illusion After A Few Beers", ""));		
		axlistitems.add(new AxListItems("Farmer's Wife", ""));		
		axlistitems.add(new AxListItems("Player and Woman", ""));		
		axlistitems.add(new AxListItems("Hidden Woman and Child", ""));		
		axlistitems.add(new AxListItems("Goblet Illusion", ""));		
		axlistitems.add(new AxListItems("7 Faces", ""));		
		axlistitems.add(new AxListItems("11 Faces", ""));		
		axlistitems.add(new AxListItems("Faces on Mars", ""));		
		axlistitems.add(new AxListItems("Coffee Beans", ""));	
		axlistitems.add(new AxListItems("The Penrose Triangle", ""));	
		axlistitems.add(new AxListItems("The Penrose Stairs", ""));
		axlistitems.add(new AxListItems("Dice", ""));
		axlistitems.add(new AxListItems("Devil's Fork", ""));
		axlistitems.add(new AxListItems("Dancing Elephant", ""));
		axlistitems.add(new AxListItems("Impossible Object", ""));
		axlistitems.add(new AxListItems("Impossible Cube", ""));
		axlistitems.add(new AxListItems("Impossible Building", ""));		
		axlistitems.add(new AxListItems("Impossible Arch", ""));
		axlistitems.add(new AxListItems("Cafe Wall Illusion", ""));
		axlistitems.add(new AxListItems("Cafe Wall Variation", ""));
		axlistitems.add(new AxListItems("Hering Illusion", ""));
		axlistitems.add(new AxListItems("Poggendorf", ""));		
		axlistitems.add(new AxListItems("Zollner Illusion", ""));
		axlistitems.add(new AxListItems("Tilting Table", ""));
		axlistitems.add(new AxListItems("Lines", ""));
		axlistitems.add(new AxListItems("Circle", ""));		
		axlistitems.add(new AxListItems("Ehrenstein's Perfect Square", ""));		
		axlistitems.add(new AxListItems("Squares", ""));		
		axlistitems.add(new AxListItems("No Spiral", ""));		
		axlistitems.add(new AxListItems("Regular Squares", ""));		
		axlistitems.add(new AxListItems("Straight Lines", ""));		
		axlistitems.add(new AxListItems("Straight Dice", ""));		
		axlistitems.add(new AxListItems("Shepard Tables", ""));		
		axlistitems.add(new AxListItems("Sander Illusion", ""));		
		axlistitems.add(new AxListItems("Helicopters", ""));		
		axlistitems.add(new AxListItems("Jastrow Illusion", ""));		
		axlistitems.add(new AxListItems("Ebbinghaus Illusion", ""));		
		axlistitems.add(new AxListItems("Ponzo Illusion", ""));		
		axlistitems.add(new AxListItems("Soldier", ""));
		
		ListView lv = (ListView) findViewById(R.id.mainlist);
		// The adapter shows the rows in the order they were added above, which is the order that
		// the click positions refer to.
		final AxListAdapter adapter = new AxListAdapter(this, axlistitems);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			
				// Incremented before the Intent is filled, so the viewer receives the count that
				// includes this click.
				totalClicks++;
			    
				String title = axlistitems.get(position).getItemString();
				// The row position picks the page. For example, the third row (position 2) opens
				// illusions/2.html, so the list order must match the asset numbering. Repeated
				// titles, such as the two Ponzo Illusion rows, still open different pages.
				String assetPath = "file:///android_asset/illusions/" + position + ".html";
				
				// The same Intent object is reused for every click, and each put overwrites the
				// extras left by the previous click.
				brainviewer.putExtra("target", assetPath);
				brainviewer.putExtra("title",title);
				brainviewer.putExtra("isPremium",isPremium);
				brainviewer.putExtra("totalcliks", totalClicks);
				startActivity(brainviewer);
				
				if (!isPremium){
					
					// Shown at most once per load. After the first click that finds the ad loaded,
					// isInterstitialShow stays true until the twelfth-click reset.
					if(isInterstitialLoaded && !isInterstitialShow){
						isInterstitialShow=true;
				      	interstitial.show();	
					}
				
					// Trace: after the ad loads, the first click shows it and clicks up to 11 show
					// nothing more. On click 12 the counter returns to 0, both flags clear, a new
					// ad is requested and its listener is set again. The next click after that ad
					// arrives shows it.
					if(totalClicks==12){
						
						totalClicks=0;
						isInterstitialShow = isInterstitialLoaded = false;
				   	    interstitial.loadAd(adRequest);
						displayInterstitial();
				      
					}
					
				}
				
				Bundle params= new Bundle();
				params.putString("action_name", "Optical Illusions Category");
				// The event name ends with the "position" extra of the launching Intent (0 if
				// absent), not with the clicked row. mFirebaseAnalytics is assigned later in
				// onCreate, but still before any click can arrive.
				mFirebaseAnalytics.logEvent("Opt_i"+"Illusions_Category"+"__"+b.getInt("position"), params);
				
			}
		});
		
		ImageButton btn=(ImageButton)findViewById(R.id.imageButton1);
		btn.setOnClickListener(new View.OnClickListener()  {
				@Override
				public void onClick(View v) {
				
					Bundle params= new Bundle();
					params.putString("action_name", "Settings");
					mFirebaseAnalytics.logEvent("Actionbar_btn__settings",params);
					
					// Passes the current value of the static premium flag on to the settings
					// screen each time the button is pressed.
					settings.putExtra("isPremium",isPremium);
					startActivity(settings);
		      
				}});
		
		// Counter of clicks for advertisement.. .
		totalClicks=0;
		// Advertisement
		View wholeadmob=findViewById(R.id.wholeadmob);
		// The banner container starts hidden. Only non-premium users ask the ad manager to render
		// into it below.
		wholeadmob.setVisibility(View.GONE);
	
		//Firebase Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		if(!isPremium){
			try {					
				// The banner uses ad unit index 1, and the interstitial below uses index 2.
				AxonAdManager.renderBannerAd(this, wholeadmob,AxonAdManager.getAdUnit(1));
			} catch (Exception ex) {
				// Any render failure is logged as an "exception" event with its message, and the
				// screen carries on without a banner.
				Bundle params= new Bundle();
				params.putString("exception", ex.getMessage());
				mFirebaseAnalytics.logEvent("exception", params);						
				}
		}
	
		if(!isPremium){
			// Created only for non-premium users. The click listener uses interstitial only behind
			// its own !isPremium check.
			interstitial= new InterstitialAd(WholeBrainList.this);
			interstitial.setAdUnitId(AxonAdManager.getAdUnit(2));
	        interstitial.loadAd(adRequest);
	        // Sets the listener that flips isInterstitialLoaded to true when this first ad
	        // arrives.
	        displayInterstitial();
		}		
		
	}
	
	/**
	 * Runs when the user returns to this screen. It hides the banner if the static premium flag is
	 * now true.
	 */
	public void onRestart(){
		super.onRestart();
		if(isPremium){
			View wholeadmob=findViewById(R.id.wholeadmob);
			AxonAdManager.setAdBannerVisibility(wholeadmob, View.GONE);	
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // adView is checked because it may be null. The premium check below hides the banner, as
	    // in onRestart.
	    if (adView != null) {
	        adView.resume();
	    }
	    
	    if(isPremium){
			View wholeadmob=findViewById(R.id.wholeadmob);
			AxonAdManager.setAdBannerVisibility(wholeadmob, View.GONE);	
		}
	}
	
	@Override
	public void onPause() {
	    // The banner is paused before the superclass call, and onDestroy releases it in the same
	    // order.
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
	
	//Marks the interstitial as loaded once the ad arrives.
	public void displayInterstitial() {		
		// Replaces any earlier listener on the same ad object. A load that never succeeds leaves
		// isInterstitialLoaded false, so clicks never try to show it. It is called right after
		// each loadAd, so the flag follows the newest request.
		interstitial.setAdListener(new AdListener() {	
	    public void onAdLoaded() {
			isInterstitialLoaded =true;
	    }
		});		
	}
	

}
