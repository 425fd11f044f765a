/*
 * Helpers that drive the app as a user would: launch through the package's launch intent, then
 * click views and open whichever activity the click started, using the intent that was started.
 * After each step the main looper is drained, so callbacks posted by the billing stub and the
 * screens run before the next assertion. The helpers also install a fake Play services package and
 * read log messages by tag.
 */
package axon.apps.brainillusions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Reaches the app's screens the way a user does: from the launch intent, through started intents. */
final class Screens {

    /**
     * Asserts that the launch intent targets Brain_launcher. setup() then creates, starts and
     * resumes the activity.
     */
    static ActivityController<Brain_launcher> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Brain_launcher.class.getName(), launch.getComponent().getClassName());
        ActivityController<Brain_launcher> controller = Robolectric.buildActivity(Brain_launcher.class, launch).setup();
        idle();
        return controller;
    }

    /** Launches the app, with the user premium or not, and opens a screen through a launcher button. */
    static <T extends Activity> T fromLauncher(int button, Class<T> screen, boolean premium) {
        Brain_launcher launcher = launch().get();
        // Set after launch has idled, so it overrides whatever the launch itself set, such as a
        // restored purchase.
        Brain_launcher.isPremium = premium;
        click(launcher, button);
        return follow(screen).get();
    }

    /** Opens the screen that the last click started, with the intent it was given. */
    static <T extends Activity> ActivityController<T> follow(Class<T> screen) {
        // Takes the next started intent off the shadow application's queue. If nothing was started
        // it is null, and the check below throws NullPointerException.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        idle();
        return controller;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, such as posted stub callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a package named com.google.android.gms, which the general helper's getPackageInfo
     * lookup then finds.
     */
    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    /**
     * Returns the messages logged under the tag, in logging order.
     */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
