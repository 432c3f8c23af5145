// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.FirebaseCrashlytics (not
// served by a registry): only the members this app calls. Nothing is sent anywhere: messages and
// non-fatal exceptions go to android.util.Log and stay in memory (readable by tests).
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** Messages passed to log, oldest first. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    /** Throwables passed to recordException, oldest first. */
    public final List<Throwable> recordedExceptions =
            Collections.synchronizedList(new ArrayList<>());

    private FirebaseCrashlytics() {
    }

    /** The one instance of the process. */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Adds a message to the breadcrumbs that would accompany the next report. */
    public void log(String message) {
        logs.add(message);
        Log.d(TAG, String.valueOf(message));
    }

    /** Records a non-fatal exception. A null one is ignored with a warning. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException was called with null; ignored");
            return;
        }
        recordedExceptions.add(throwable);
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }
}
