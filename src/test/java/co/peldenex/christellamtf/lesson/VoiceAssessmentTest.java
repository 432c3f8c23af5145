package co.peldenex.christellamtf.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.results.ResultsStore;
import app.results.SessionRecord;

import co.peldenex.christellamtf.MainActivity;
import co.peldenex.christellamtf.R;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import co.peldenex.christellamtf.views.VoiceGraph;

import voice.recorder.VoiceRecorderFragment;

/**
 * The voice jobs as a user runs them from the menu: the microphone hears a synthetic voice
 * (a 120 Hz or 220 Hz tone with two overtones, or silence) fed through ShadowAudioRecord.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssessmentTest {
    private MainActivity activity;
    private NavHostFragment host;

    @Before
    public void clearStore() {
        // The store is a process-wide single instance; a new test starts from an empty one.
        ResultsStore.INSTANCE.records.clear();
        ResultsStore.INSTANCE.tally = new SessionRecord();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void assessmentOfALowThenAHighVoiceIsSavedAndShownInHistory() throws Exception {
        startAtMenu();
        click(R.id.voice_launcher_analyse);
        assertEquals(R.id.voice_analysis, at());
        // "Voice only" reuses the last saved answers: with none saved it asks for the full one.
        click(R.id.assessment_voice);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("Full Assessment", shadowOf(alert).getTitle().toString());
        alert.dismiss();
        assertEquals(R.id.voice_analysis, at());

        click(R.id.assessment_full);
        assertEquals(R.id.voice_questionaire, at());
        for (int i = 0; i < 10; i++) {
            assertEquals((i + 1) + " / 10", text(R.id.questionaire_header));
            click(i < 5 ? R.id.questionaire_unhappy : R.id.questionaire_happy);
        }
        assertEquals(R.id.voice_reading, at());
        record(new Voice(120, 2.0));
        assertEquals(R.id.voice_monologue, at());
        record(new Voice(120, 1.5));
        assertEquals(R.id.voice_summary, at());

        View reading = view(R.id.summary_reading), speaking = view(R.id.summary_monologue);
        assertEquals("100% masculine", text(reading, R.id.voice_result_masculine));
        assertEquals("0% feminine", text(reading, R.id.voice_result_feminine));
        assertEquals("100% masculine", text(speaking, R.id.voice_result_masculine));
        // Each play button plays its own recording: 2 s of reading, 1.5 s of speaking.
        VoiceSummaryFragment summary = (VoiceSummaryFragment) current();
        assertEquals(88200, play(summary, reading));
        assertEquals(66150, play(summary, speaking));
        // The player is handed the recording from its first sample on.
        summary.playbackPosition = 0;
        short[] chunk = new short[256];
        assertEquals(256, (int) summary.player.dataProvider.invoke(chunk));
        for (int i = 0; i < chunk.length; i++) assertEquals(Voice.sample(120, i), chunk[i]);

        click(R.id.summary_save);
        assertEquals(R.id.voice_history, at());
        assertEquals(1, ResultsStore.INSTANCE.records.size());
        SessionRecord low = ResultsStore.INSTANCE.records.get(0);
        assertEquals(100, low.reading.male);
        assertEquals(100, low.speaking.male);
        assertEquals(1, low.questionnaire[0]);
        assertEquals(3, low.questionnaire[9]);
        File files = activity.getFilesDir();
        String stamp = ResultsStore.formatDate(low.date);
        // The recordings went through the encoder and muxer into the renamed files.
        assertTrue(new File(files, stamp + "_reading.m4a").length() > 0);
        assertTrue(new File(files, stamp + "_speaking.m4a").length() > 0);
        assertFalse(new File(files, "reading.m4a").exists());
        assertEquals("100% Masculine", text(R.id.results_male));

        // Back to the menu; the second assessment is voice only and keeps the saved answers.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.navigation_menu, at());
        click(R.id.voice_launcher_analyse);
        click(R.id.assessment_voice);
        assertEquals(R.id.voice_reading, at());
        record(new Voice(220, 2.0));
        record(new Voice(220, 1.5));
        assertEquals(R.id.voice_summary, at());
        assertEquals("100% feminine", text(view(R.id.summary_reading), R.id.voice_result_feminine));
        assertEquals("100% feminine", text(view(R.id.summary_monologue), R.id.voice_result_feminine));
        click(R.id.summary_save);

        assertEquals(2, ResultsStore.INSTANCE.records.size());
        SessionRecord high = ResultsStore.INSTANCE.records.get(1);
        assertEquals(100, high.reading.female);
        assertEquals(100, high.speaking.female);
        assertEquals(0, high.reading.male);
        assertEquals(3, high.questionnaire[9]);
        String json = new String(Files.readAllBytes(new File(files, "results.json").toPath()));
        assertTrue(json, json.contains("\"female\":100") && json.contains("\"male\":100"));

        // History opens on the newest record; touching the graph's left end picks the first.
        assertEquals(R.id.voice_history, at());
        assertEquals("100% Feminine", text(R.id.results_female));
        View graph = view(R.id.results_voicegraph);
        assertTrue(graph.getWidth() > 0);
        touch(graph, 0);
        assertEquals("100% Masculine", text(R.id.results_male));
        click(R.id.results_speaking_button);
        assertEquals("Speaking results", text(R.id.results_title));
        assertEquals("100% Masculine", text(R.id.results_male));
        click(R.id.results_questionaire_button);
        assertEquals("Questionnaire results", text(R.id.results_title));
        assertEquals(View.VISIBLE, view(R.id.results_questionaire).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.results_pitchpie).getVisibility());
    }

    @Test
    public void touchingTheGraphPicksThePointUnderTheFinger() {
        // 21 saved records, the nth reading n% masculine; the graph spreads them 20px in from each edge.
        for (int i = 0; i < 21; i++) {
            SessionRecord record = new SessionRecord(new SessionRecord());
            record.reading.male = i;
            ResultsStore.INSTANCE.records.add(record);
        }
        ResultsStore.INSTANCE.saveResults(new File(RuntimeEnvironment.getApplication().getFilesDir(), "results.json").getPath());
        ResultsStore.INSTANCE.records.clear();
        startAtMenu();
        click(R.id.voice_launcher_history);
        VoiceGraph graph = (VoiceGraph) view(R.id.results_voicegraph);
        touch(graph, 20 + 19 * (graph.getWidth() - 40) / 20f);
        assertEquals("19% Masculine", text(R.id.results_male));
        assertEquals(19, graph.resultIndex);
        touch(graph, 0);
        assertEquals("0% Masculine", text(R.id.results_male));
        assertEquals(0, graph.resultIndex);
    }

    @Test
    public void aResultsFileCutShortByAnInterruptedSaveStillStarts() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "results.json").toPath(),
                "[{\"reading\":{\"male\":20".getBytes());
        startAtMenu();
        assertTrue(ResultsStore.INSTANCE.records.isEmpty());
    }

    @Test
    public void aReadingWhoseFileCannotBeMadeIsStillMeasured() throws Exception {
        toTheReading();
        // A folder stands where the reading's file would be made.
        assertTrue(new File(activity.getFilesDir(), "reading.m4a").mkdir());
        Voice voice = new Voice(120, 1.0);
        ShadowAudioRecord.setSourceProvider(record -> voice);
        VoiceRecorderFragment screen = (VoiceRecorderFragment) current();
        click(R.id.monologue_button);
        waitFor("the recording", () -> voice.done >= voice.total && screen.recorder.framesRecorded >= voice.total);
        click(R.id.monologue_button);
        assertEquals(R.id.voice_monologue, at());
        assertTrue(ShadowLog.getLogsForTag("voicelib").stream().anyMatch(l -> l.msg.startsWith("Save file failed")));
    }

    @Test
    public void silenceIsNotTakenForAVoice() throws Exception {
        toTheReading();
        assertEquals(R.id.voice_reading, at());
        record(new Voice(0, 1.0));
        assertEquals("I could not hear your voice, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.voice_reading, at());
        assertEquals("Start", text(R.id.monologue_button));
        // Trying again with a voice goes on; silence in the monologue is refused the same way.
        record(new Voice(120, 1.0));
        assertEquals(R.id.voice_monologue, at());
        ShadowToast.reset();
        record(new Voice(0, 1.0));
        assertEquals("I could not hear your voice, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.voice_monologue, at());
        // Discarding the summary goes back to the menu and saves nothing.
        record(new Voice(120, 1.0));
        assertEquals(R.id.voice_summary, at());
        click(R.id.summary_discard);
        assertEquals(R.id.navigation_menu, at());
        assertTrue(ResultsStore.INSTANCE.records.isEmpty());
        assertFalse(new File(activity.getFilesDir(), "results.json").exists());
    }

    @Test
    public void backFromTheReadingLeavesTheFinishedQuestionnaire() {
        startAtMenu();
        click(R.id.voice_launcher_analyse);
        click(R.id.assessment_full);
        for (int i = 0; i < 10; i++) click(R.id.questionaire_happy);
        assertEquals(R.id.voice_reading, at());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.voice_analysis, at());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.navigation_menu, at());
    }

    @Test
    public void historyShowsPlaysAndSharesASavedRecord() throws Exception {
        // A record saved by an earlier run: results.json and its renamed recordings.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        SessionRecord saved = new SessionRecord(new SessionRecord());
        saved.reading.male = 20;
        saved.reading.neutral = 30;
        saved.reading.female = 50;
        ResultsStore.INSTANCE.records.add(saved);
        ResultsStore.INSTANCE.saveResults(new File(files, "results.json").getPath());
        ResultsStore.INSTANCE.records.clear();
        File recording = new File(files, ResultsStore.formatDate(saved.date) + "_reading.m4a");
        Files.write(recording.toPath(), new byte[1024]);
        // The host's media player needs to be told how long the file plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        startAtMenu();
        assertEquals(1, ResultsStore.INSTANCE.records.size());
        click(R.id.voice_launcher_history);
        assertEquals(R.id.voice_history, at());
        assertEquals("Reading results", text(R.id.results_title));
        assertEquals("20% Masculine", text(R.id.results_male));
        assertEquals("30% Neutral", text(R.id.results_neutral));
        assertEquals("50% Feminine", text(R.id.results_female));
        assertEquals(View.VISIBLE, view(R.id.results_playback).getVisibility());

        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        click(R.id.results_playback);
        assertNotNull(created[0]);
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
        Uri played = created[0].getSourceUri();
        assertEquals("content://co.peldenex.christellamtf/files/" + recording.getName(), Uri.decode(played.toString()));
        created[0].invokeCompletionListener();
        idle();

        click(R.id.results_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(played, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Leaving the screen while a recording plays stops and releases its player.
        click(R.id.results_playback);
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, created[0].getState());
    }

    // ---- the user's hands

    private void startAtMenu() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        idle();
        click(R.id.onboard_done);
        assertEquals(R.id.navigation_menu, at());
    }

    /** From the start through a full assessment's ten neutral answers to the reading screen. */
    private void toTheReading() {
        startAtMenu();
        click(R.id.voice_launcher_analyse);
        click(R.id.assessment_full);
        for (int i = 0; i < 10; i++) click(R.id.questionaire_neutral);
    }

    private int at() {
        return host.getNavController().getCurrentDestination().getId();
    }

    private Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View view(int id) {
        View view = current().requireView().findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void touch(View graph, float x) {
        long t = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle();
            Thread.sleep(5);
        }
        idle();
    }

    /**
     * Start, let the microphone hear the whole voice, Stop; then wait, as a person would, until
     * the recording's file is closed (the writer's close runs in the background and a new
     * recording on the same screen reuses the writer).
     */
    private void record(Voice voice) throws InterruptedException {
        ShadowAudioRecord.setSourceProvider(record -> voice);
        VoiceRecorderFragment screen = (VoiceRecorderFragment) current();
        click(R.id.monologue_button);
        assertEquals("Stop", text(R.id.monologue_button));
        // A take on a screen that already recorded starts from the earlier take's count until its
        // thread resets it, so the voice itself must have been read through as well.
        waitFor("the recording", () -> voice.done >= voice.total && screen.recorder.framesRecorded >= voice.total);
        long closed = closedFiles();
        click(R.id.monologue_button);
        waitFor("the file to close", () -> closedFiles() > closed);
    }

    private static long closedFiles() {
        return ShadowLog.getLogsForTag("voicelib").stream().filter(l -> l.msg.equals("Close - done")).count();
    }

    /**
     * Plays one result on the summary; returns the samples the playback task took from it.
     * (Robolectric's AudioTrack takes 16-bit writes as no-ops, so what reaches it is not counted.)
     */
    private static int play(VoiceSummaryFragment summary, View result) throws InterruptedException {
        result.findViewById(R.id.voice_result_play).performClick();
        idle();
        Thread playback = summary.player.thread;
        assertNotNull(playback);
        waitFor("the playback", () -> !playback.isAlive());
        assertEquals(app.audio.AudioPlayer.PlayerState.Stopped, summary.player.state);
        return summary.playbackPosition;
    }

    /** A voiced sound at hz (a tone and two overtones) for the given seconds; hz 0 is silence. */
    static final class Voice implements ShadowAudioRecord.AudioRecordSource {
        final int total;
        final double hz;
        int done;

        Voice(double hz, double seconds) {
            this.hz = hz;
            this.total = (int) Math.round(44100 * seconds);
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            int n = Math.min(size, total - done);
            if (n <= 0) {
                // The microphone has nothing more: wait a little, as a real read would.
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
            for (int i = 0; i < n; i++, done++) data[offset + i] = sample(hz, done);
            return n;
        }

        static short sample(double hz, int index) {
            double p = 2 * Math.PI * hz * index / 44100;
            return (short) (6000 * (Math.sin(p) + 0.5 * Math.sin(2 * p) + 0.25 * Math.sin(3 * p)));
        }
    }
}
