/*
 * Everything before super.onCreate fills the static state the screens read: AppGlobals, the three
 * stages' lesson data in LessonLoader.lessons, and the saved results. This keeps it in place
 * before super.onCreate restores any fragment.
 */
package co.peldenex.christellamtf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.lesson.LessonData;
import app.lesson.LessonLoader;
import app.main.lesson.AppGlobals;
import app.results.ResultsStore;

import co.peldenex.christellamtf.voicetips.VoiceTipAlarm;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The start: sets the app globals, loads the stage lessons and saved results, then hosts the
 * navigation graph (onboarding first). A daily alarm posts voice tips through VoiceTipAlarm.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppGlobals.analytics = FirebaseAnalytics.getInstance(this);
        // This is the same preferences file MenuFragment.onPause opens by name to store
        // "menu_scroll".
        AppGlobals.prefs = getSharedPreferences("co.peldenex.cmtf", MODE_PRIVATE);
        LessonLoader.lessons = new LessonData[3];
        for (int stage = 0; stage < LessonLoader.lessons.length; stage++)
            LessonLoader.lessons[stage] = LessonLoader.loadLesson(this, "stage" + (stage + 1) + ".json");
        ResultsStore.INSTANCE.loadResults(getFilesDir().getAbsolutePath() + "/results.json");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent tip = new Intent(this, VoiceTipAlarm.class);
        // FLAG_NO_CREATE returns null when no matching broadcast exists. The inexact daily alarm
        // is therefore set only when none is registered, first firing one day from now.
        if (PendingIntent.getBroadcast(this, 0, tip, PendingIntent.FLAG_NO_CREATE) == null)
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                    PendingIntent.getBroadcast(this, 0, tip, 0));
    }
}
