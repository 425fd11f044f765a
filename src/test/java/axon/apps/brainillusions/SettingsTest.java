/*
 * Tests the settings screen opened from the launcher. Its buttons are expected to start view
 * intents for store links, to show a rating prompt whose answers log events, and to open Premium.
 * The premium layout is also checked, and a link that no activity can handle is expected to end in
 * a toast.
 */
package axon.apps.brainillusions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Brain_settings openSettings(boolean premium) {
        return Screens.fromLauncher(R.id.action_button3, Brain_settings.class, premium);
    }

    /**
     * Takes the next started intent, requires ACTION_VIEW and returns its data URI.
     */
    private static String openedLink() {
        Intent link = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        return link.getDataString();
    }

    @Test
    public void linksRatingPromptAndPremiumScreen() {
        Brain_settings settings = openSettings(false);

        Screens.click(settings, R.id.action_button4);
        assertEquals("https://play.google.com/store/apps/developer?id=AXON", openedLink());
        Screens.click(settings, R.id.action_buy_pro);
        assertTrue(openedLink().startsWith("https://play.google.com/store/apps/details?id=axon.apps.brainillusionsplus&"));

        Screens.click(settings, R.id.action_rateus);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you please rate us for 5 Star?", shadowOf(prompt).getMessage().toString());
        Screens.click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("https://play.google.com/store/apps/details?id=axon.apps.brainillusions", openedLink());
        // The negative answer starts no intent, so the queue stays empty and nextStarted returns
        // null.
        Screens.click(settings, R.id.action_rateus);
        Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(Screens.nextStarted());
        assertTrue(Screens.log("FirebaseAnalytics").contains("Settings_btn__rateUsNegative action_name=Rate Us : Negative"));

        Screens.click(settings, R.id.action_button5);
        assertFalse(Screens.follow(Premium.class).get().getIntent().getBooleanExtra("isPremium", true));
    }

    @Test
    public void premiumUserSeesPremiumLabelAndNoProButton() {
        Brain_settings settings = openSettings(true);

        // For a premium user the premium button is expected to read "Premium" and the pro button
        // to be hidden.
        assertEquals("Premium", ((Button) settings.findViewById(R.id.action_button5)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.action_buy_pro).getVisibility());
    }

    @Test
    public void linkThatNoAppOpensGivesToast() {
        Brain_settings settings = openSettings(false);
        // Makes startActivity throw ActivityNotFoundException when no activity resolves the
        // intent. The screen is then expected to show its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Screens.click(settings, R.id.action_button4);
        assertEquals("Something went wrong, please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
