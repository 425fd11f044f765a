/*
 * Tests the illusion detail screen, reached as a user would reach it: from the launcher into the
 * list, with the premium flag set, then by tapping a row. They check the free layout (title, page,
 * banner, unlock row) and its buttons, and that every asset page starts with its row's title. They
 * also check that premium hides the ads both at first and after a restart.
 */
package axon.apps.brainillusions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrainViewerTest {

    /**
     * Screens.fromLauncher sets Brain_launcher.isPremium after launch and before the button click,
     * so the list, and the viewer it opens, inherit that flag.
     */
    private ListView openList(boolean premium) {
        return Screens.fromLauncher(R.id.action_button1, WholeBrainList.class, premium).findViewById(R.id.mainlist);
    }

    /**
     * The row index is passed as both position and id with no row view. follow then fails unless
     * the tap started BrainViewer.
     */
    private static ActivityController<BrainViewer> openRow(ListView list, int row) {
        list.performItemClick(null, row, row);
        return Screens.follow(BrainViewer.class);
    }

    @Test
    public void freeViewerShowsTitlePageBannerAndUnlockRow() {
        BrainViewer viewer = openRow(openList(false), 3).get();

        assertEquals("The Spinning Dancer", ((TextView) viewer.findViewById(R.id.header_text)).getText().toString());
        // The page is expected as the first child of the scroll container.
        WebView page = (WebView) ((LinearLayout) viewer.findViewById(R.id.scrollContainer)).getChildAt(0);
        // Row 3 loads illusions/3.html: the page file is named by the row's position in the list.
        assertEquals("file:///android_asset/illusions/3.html", shadowOf(page).getLastLoadedUrl());
        LinearLayout banner = viewer.findViewById(R.id.admob);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.unlock_premium).getVisibility());

        Screens.click(viewer, R.id.unlock_premium_button);
        Screens.follow(Premium.class);
        Screens.click(viewer, R.id.imageButton1);
        Screens.follow(Brain_settings.class);
    }

    @Test
    public void everyRowHasItsPageHeadedWithItsTitle() throws Exception {
        ListView list = openList(false);
        AssetManager assets = list.getContext().getAssets();
        // Asset pages are named by row index, so row 0 to count minus 1 must each have a page that
        // begins with an h2 heading equal to that row's title.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            String title = ((AxListItems) list.getAdapter().getItem(row)).getItemString();
            try (InputStream page = assets.open("illusions/" + row + ".html")) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).startsWith("<h2>" + title + "</h2>"));
            }
        }
    }

    @Test
    public void premiumViewerHidesBannerAndUnlockRowAgainOnRestart() {
        ActivityController<BrainViewer> controller = openRow(openList(true), 0);
        BrainViewer viewer = controller.get();
        assertEquals(View.GONE, viewer.findViewById(R.id.admob).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.unlock_premium).getVisibility());

        // Drives the activity back through restart and resume. A layout that is reset in onStart
        // or onResume would bring the banner back and fail the checks below.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, viewer.findViewById(R.id.admob).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.unlock_premium).getVisibility());
    }
}
