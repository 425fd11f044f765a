/*
 * Tests the free and premium illusion list opened from the launcher. One test traces a row tap
 * into the BrainViewer intent and its extras. Another counts the interstitial ad loads logged
 * under the InterstitialAd tag across a run of taps. A last test runs the background image
 * loader's completion against a list view that is already gone.
 */
package axon.apps.brainillusions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IllusionListTest {

    private WholeBrainList openList() {
        return Screens.fromLauncher(R.id.action_button1, WholeBrainList.class, false);
    }

    private static void tap(ListView list, int row) {
        list.performItemClick(null, row, row);
        // Runs the main-looper tasks that the tap posted, so ad loads and started intents are
        // visible to the asserts.
        Screens.idle();
    }

    @Test
    public void rowOpensViewerOnItsPage() {
        WholeBrainList screen = openList();
        ListView list = screen.findViewById(R.id.mainlist);
        // The list holds 168 rows.
        assertEquals(168, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row rather than reuse one.
        TextView row = (TextView) list.getAdapter().getView(41, null, list).findViewById(R.id.item_string);
        assertEquals("The Penrose Triangle", row.getText().toString());

        tap(list, 41);
        Intent viewer = Screens.nextStarted();
        assertEquals(BrainViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("The Penrose Triangle", viewer.getStringExtra("title"));
        assertEquals("file:///android_asset/illusions/41.html", viewer.getStringExtra("target"));
        // The default is true, so a missing isPremium extra fails this check instead of passing as
        // false.
        assertEquals(false, viewer.getBooleanExtra("isPremium", true));

        Screens.click(screen, R.id.imageButton1);
        Screens.follow(Brain_settings.class);
    }

    @Test
    public void freeListShowsBannerAndOneInterstitialPerLoadReloadedEveryTwelfthTap() {
        WholeBrainList screen = openList();
        LinearLayout banner = screen.findViewById(R.id.wholeadmob);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        ListView list = screen.findViewById(R.id.mainlist);
        // The first tap triggers one logged interstitial load.
        tap(list, 0);
        assertEquals(1, Screens.log("InterstitialAd").size());
        // Rows 2 to 12 are 11 more taps, 12 in all, and the log still holds one load.
        for (int i = 2; i <= 12; i++) {
            tap(list, i);
        }
        assertEquals(1, Screens.log("InterstitialAd").size());
        // The 13th tap brings a second load, and the click counter has started again at 1.
        tap(list, 13);
        assertEquals(2, Screens.log("InterstitialAd").size());
        assertEquals(1, (int) screen.totalClicks);
    }

    @Test
    public void premiumListHasNoAds() {
        WholeBrainList screen = Screens.fromLauncher(R.id.action_button1, WholeBrainList.class, true);

        assertEquals(View.GONE, screen.findViewById(R.id.wholeadmob).getVisibility());
        for (int i = 0; i < 13; i++) {
            tap((ListView) screen.findViewById(R.id.mainlist), i);
        }
        assertTrue(Screens.log("InterstitialAd").isEmpty());
    }

    @Test
    public void backgroundLoadFinishingAfterListIsGoneIsDropped() {
        // With a null reference, get() returns null, so onPostExecute returns before touching a
        // view. The drawable is non-null and the task never ran, so the cancel branch is not
        // taken.
        new asyncImageLoader(null).onPostExecute(new ColorDrawable(0xff336699));
    }
}
