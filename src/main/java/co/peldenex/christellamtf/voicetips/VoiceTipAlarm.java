/*
 * Broadcast receiver that shows one voice tip from VoiceTips.TIPS, picked at random, as a
 * notification on each delivery, and, when analytics is available, counts and logs each shown tip.
 * The chosen tip goes into VoiceTipNotification, then to the notification manager, then to the
 * counter in AppGlobals.prefs and the event in AppGlobals.analytics. Companion lazily creates one
 * shared VoiceTipAlarm held in the volatile instance field.
 */
package co.peldenex.christellamtf.voicetips;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.main.lesson.AppGlobals;
import app.notification.VoiceTip;
import app.notification.VoiceTipNotification;
import app.notification.VoiceTips;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.app.NotificationManagerCompat;

import kotlin.jvm.internal.Reflection;
import kotlin.random.Random;
import kotlin.random.RandomKt;

public final class VoiceTipAlarm extends BroadcastReceiver {

    //
    // Simple singleton.
    //
    public static volatile VoiceTipAlarm instance;

    public static final Companion companion = new Companion();

    public final String tag = Reflection.getOrCreateKotlinClass(VoiceTipAlarm.class).toString();
    public final int version = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTime = System.currentTimeMillis();
        // Seeding with the clock means two broadcasts in the same millisecond pick the same tip.
        Random random = RandomKt.Random(currentTime);

        VoiceTip[] tips = VoiceTips.TIPS;
        // The upper bound is exclusive, so indexes run from 0 to length-1, and an empty TIPS array
        // makes nextInt throw.
        VoiceTipNotification notification =
                new VoiceTipNotification(context, tips[random.nextInt(0, tips.length)]);

        // show voice tip
        Notification built = notification.getNotification();
        // If no notification is built, nothing is shown or counted; otherwise id 0 makes each new
        // tip replace the previous one.
        if (built != null) {
            // Side-channel notifications are queued and the direct one is cancelled
            NotificationManagerCompat.from(context).notify(0, built);

            FirebaseAnalytics analytics = AppGlobals.analytics;
            if (analytics != null) {
                Bundle params = new Bundle();
                int times = 0;
                SharedPreferences prefs = AppGlobals.prefs;
                if (prefs != null) {
                    // Read, add one, write back: a stored 4 becomes 5 and 5 is logged, while
                    // without prefs the event logs 0.
                    times = prefs.getInt("voice_tip", 0) + 1;
                    prefs.edit().putInt("voice_tip", times).apply();
                }
                params.putInt("times", times);

                analytics.logEvent("voice_tip", params);
            }
        }
    }

    // **************************************************************
    //
    // SETUP
    //
    // **************************************************************

    public static final class Companion {
        public final VoiceTipAlarm getInstance() {
            VoiceTipAlarm inst = instance;

            // The volatile read skips the lock once the instance is set, and the second read under
            // the lock stops two threads from creating separate instances.
            if (inst == null) {
                synchronized (this) {
                    inst = instance;
                    if (inst == null) {
                        inst = new VoiceTipAlarm();
                        instance = inst;
                    }
                }
            }

            return inst;
        }
    }

    public enum PrefKey {
        VOICE_TIP_PREF_NUM_LESSONS        , // 0
        VOICE_TIP_PREF_LAST_LESSON_TIME   , // 1
        VOICE_TIP_PREF_LAST_TRIGGER_COUNT , // 2
        VOICE_TIP_PREF_LAST_TRIGGER_TIME  ; // 3
    }
}
