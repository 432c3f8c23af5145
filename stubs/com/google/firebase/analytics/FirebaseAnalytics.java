// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics (not served by
// a registry): only the members this app calls. Nothing is sent anywhere: events stay in memory
// (readable by tests) and go to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final int MAX_NAME_LENGTH = 40;
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private static FirebaseAnalytics instance;

    /**
     * Every accepted event, oldest first: its name and a copy of its parameters (null when none
     * were given). Synchronized, since events may be logged from any thread; tests read or clear
     * it directly.
     */
    public final List<Pair<String, Bundle>> loggedEvents =
            Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    /** The one instance of the process. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Records an event. A name that the real service would refuse (empty, over 40 characters,
     * not a letter followed by letters, digits or underscores, or a reserved prefix) is dropped
     * with an error in the log, as the service drops it.
     */
    public void logEvent(String name, Bundle params) {
        String problem = nameProblem(name);
        if (problem != null) {
            Log.e(TAG, "Event dropped, " + problem + ": " + name);
            return;
        }
        Bundle copy = params == null ? null : new Bundle(params);
        loggedEvents.add(new Pair<>(name, copy));
        Log.i(TAG, "Logging event: " + name + " " + describe(copy));
    }

    private static String nameProblem(String name) {
        if (name == null || name.isEmpty()) {
            return "name is empty";
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return "name is longer than " + MAX_NAME_LENGTH + " characters";
        }
        if (!Character.isLetter(name.charAt(0))) {
            return "name does not start with a letter";
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_')) {
                return "name holds '" + c + "'";
            }
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return "name starts with the reserved prefix " + prefix;
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation") // Bundle.get is the one untyped read.
    private static String describe(Bundle params) {
        if (params == null) {
            return "{}";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : params.keySet()) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(key).append('=').append(params.get(key));
        }
        return text.append('}').toString();
    }
}
