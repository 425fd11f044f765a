/*
 * Tests the launcher's start without Play services and its buttons, reading the analytics events
 * from the Robolectric log as "event param=value" lines. The last test walks from a list row
 * through the viewer to a premium purchase, so it checks events from several screens at once.
 */
package axon.apps.brainillusions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The billing stub keeps its store in static fields, so each test empties it to keep purchases
     * and preset answers from leaking between tests.
     */
    @Before
    public void emptyStore() {
        BillingClient.clearStore();
    }

    @Test
    public void launchWithoutPlayServicesGoesStraightToFreeFeatures() {
        // No Play services package is installed here, so the launcher takes its free path.
        Brain_launcher launcher = Screens.launch().get();

        assertFalse(Brain_launcher.isPremium);
        assertFalse(WholeBrainList.isPremium);
        // The first MobileAds log message is expected to carry the placeholder app id.
        assertTrue(Screens.log("MobileAds").get(0).contains("YOUR_ADMOB_APP_ID"));
        LinearLayout footer = launcher.findViewById(R.id.footerAdContainer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertTrue(footer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void buttonsOpenListAndSettingsWithPremiumFlagAndEvents() {
        Brain_launcher launcher = Screens.launch().get();

        Screens.click(launcher, R.id.action_button1);
        // Defaults to true so that an absent extra fails the check.
        assertFalse(Screens.follow(WholeBrainList.class).get().getIntent().getBooleanExtra("isPremium", true));
        Screens.click(launcher, R.id.action_button3);
        Screens.follow(Brain_settings.class);
        Screens.click(launcher, R.id.imageButton1);
        Screens.follow(Brain_settings.class);

        assertTrue(Screens.log("FirebaseAnalytics").containsAll(Arrays.asList(
                "Launcher_btn__opticalIllusions action_name=Optical Illusions Category List",
                "Launcher_btn__settings action_name=Settings",
                "Actionbar_btn__settings action_name=Settings")));
    }

    @Test
    public void eventsReachTheLogWithTheirParameters() {
        ((ListView) Screens.fromLauncher(R.id.action_button1, WholeBrainList.class, false)
                .findViewById(R.id.mainlist)).performItemClick(null, 3, 3);
        Screens.follow(BrainViewer.class);
        // With no answer preset, the stub's billing flow answers USER_CANCELED, which is 1, and
        // that gives the purchase_response_code=1 event below.
        Screens.click(PremiumTest.openPremium(true), R.id.premium_button);

        assertTrue(Screens.log("FirebaseAnalytics").containsAll(Arrays.asList(
                "Opt_iIllusions_Category__0 action_name=Optical Illusions Category",
                "Detail_page_view action_name=The Spinning Dancer",
                "Premium_btn__removeAds action_name=Buy Remove Ads",
                "New_purchase_user_cancelled purchase_response_code=1")));
    }
}
