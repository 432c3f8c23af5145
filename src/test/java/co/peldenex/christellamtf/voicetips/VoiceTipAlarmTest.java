package co.peldenex.christellamtf.voicetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import app.main.lesson.AppGlobals;
import app.notification.VoiceTip;
import app.notification.VoiceTips;
import co.peldenex.christellamtf.MainActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class VoiceTipAlarmTest {

    @Test
    public void startSchedulesOneDailyAlarmThatPostsATipAndCountsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        FirebaseAnalytics.getInstance(activity).loggedEvents.clear();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("voiceup", posted.getChannelId());
        VoiceTip shown = new VoiceTip(posted.extras.getString(Notification.EXTRA_TITLE),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(java.util.Arrays.asList(VoiceTips.TIPS).contains(shown));
        assertEquals(1, AppGlobals.prefs.getInt("voice_tip", 0));
        assertEquals("voice_tip", FirebaseAnalytics.getInstance(activity).loggedEvents.get(0).first);
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
