package app.main.lesson;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * App-wide handles set once at start-up. Either may be null, and every reader checks first.
 */
public final class AppGlobals {
    /** Analytics, or null when it is not available. */
    public static FirebaseAnalytics analytics;
    /** The app's shared preferences, which hold the usage counters. */
    public static SharedPreferences prefs;

    private AppGlobals() {
    }
}
