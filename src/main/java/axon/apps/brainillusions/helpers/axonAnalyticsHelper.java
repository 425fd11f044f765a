/*
 * Wraps Firebase Analytics for one activity. Each log method builds a fresh Bundle holding exactly
 * one named parameter, either an int or a string, and logs it under the given event name.
 */
package axon.apps.brainillusions.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class axonAnalyticsHelper {

    private FirebaseAnalytics mFirebaseAnalytics;

    public axonAnalyticsHelper(Activity activity) {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public void logIntegerEvent(String event, String paramName, Integer value) {
        Bundle params = new Bundle();
        // The Integer is unboxed here, so a null value throws NullPointerException before anything
        // is logged.
        params.putInt(paramName, value);
        this.mFirebaseAnalytics.logEvent(event, params);
    }

    public void logStringEvent(String event, String paramName, String value) {
        Bundle params = new Bundle();
        params.putString(paramName, value);
        this.mFirebaseAnalytics.logEvent(event, params);
    }
}
