/*
 * Shows short and long toasts for one activity. At construction it also checks once whether the
 * Google Play services package is installed, and keeps the answer in a public field that callers
 * read later.
 */
package axon.apps.brainillusions.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class axonGeneralHelper {

    public Boolean showErrorDialog;
    public Boolean isGooglePlayServicesAvailable;
    private Activity mActivity;

    public axonGeneralHelper(Activity activity) {
        this.mActivity = activity;
        this.isGooglePlayServicesAvailable = checkGooglePlayServices();
    }

    private Boolean checkGooglePlayServices() {
        try {
            // The lookup throws NameNotFoundException when the package is absent, which gives
            // false. It runs only in the constructor, so an install made after construction is not
            // seen by this instance.
            this.mActivity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void displayToast(String message) {
        Toast.makeText(this.mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void displayLongToast(String message) {
        Toast.makeText(this.mActivity, message, Toast.LENGTH_LONG).show();
    }
}
