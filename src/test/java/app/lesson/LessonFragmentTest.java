/*
 * Drives the lesson screen through the real activity under Robolectric, the way a user reaches it:
 * each test gets past onboarding to the menu, presses a button on the first stage's card, then
 * clicks controls and checks the lesson's state, its shown text and its control icons. The
 * controller, activity and nav host fields are set by startAtMenu and shared by the helpers. open
 * calls startAtMenu only while no activity exists, so a test that must change lesson data first
 * calls startAtMenu itself. Every press and open drains the main looper before any assertion, so
 * clicks, navigation and state changes have already run.
 */
package app.lesson;

import static app.lesson.state.LessonState.State.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import app.lesson.controls.LessonFragment;
import app.lesson.state.LessonState;

import co.peldenex.christellamtf.MainActivity;
import co.peldenex.christellamtf.R;
import co.peldenex.christellamtf.menu.MenuFragment;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The lesson screen as a user reaches it from the menu. The lessons' audio clip is known to the
 * shadow media player as a 1 s clip; videos end when the test calls their completion listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonFragmentTest {
    /**
     * The controller is kept so the rotation test can recreate the activity; activity and host
     * must then be looked up again from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NavHostFragment host;

    /**
     * Runs before every test, so the clip is registered for each one.
     */
    @Before
    public void knowTheClip() {
        // Robolectric moves the clock through a running animation, so the phrase highlight would
        // carry it to the clip's end; with no animation time a clip ends only when a test says so.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        // MediaInfo(1000, 0) makes the shadow player treat the clip as 1000 ms long, with no
        // preparation delay.
        Context c = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c, LessonLoader.getResourceUri(c, "clip.m4a")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Purchases marked with markPurchasedForTest would otherwise unlock the stage for the demo
     * tests that follow.
     */
    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void stageOneSamplePlaysThroughEveryStateToComplete() throws Exception {
        // At most ten passes, one state recorded per pass, so a lesson that stops moving fails on
        // the list comparison instead of hanging the test.
        LessonFragment lesson = open(R.id.stage_launcher_demo);
        List<LessonState.State> seen = new ArrayList<>();
        while (lesson.state.state != Complete && seen.size() < 10) {
            LessonState.State now = lesson.state.state;
            seen.add(now);
            Thread.sleep(100);
            idle();
            // A shown video ends only through its completion listener; otherwise, moving the
            // looper 2 s ahead carries it past the 1 s audio clip.
            if (lesson.video.getVisibility() == View.VISIBLE)
                shadowOf(lesson.video).getOnCompletionListener().onCompletion(null);
            else
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // ResumeAction and the learner's turn wait in real time.
            for (int i = 0; i < 300 && lesson.state.state == now; i++) {
                Thread.sleep(20);
                idle();
            }
        }
        // Complete ends the loop before it is recorded, so it is not in the list.
        assertEquals(Arrays.asList(StageIntro, ExerciseTitle, ExerciseIntro, StepIntro, Phrase, YourTurn,
                ExerciseOutro, StageOutro), seen);
        idle();
        assertEquals("Stage 1 sample complete", lesson.text.getTextView().getText().toString());
    }

    @Test
    public void eachControlMovesTheStateAsThePresenterSays() {
        LessonFragment lesson = open(R.id.stage_launcher_demo);
        LessonState s = lesson.state;
        press(R.id.media_control_next);
        assertEquals(ExerciseTitle, s.state);
        press(R.id.media_control_next);
        assertEquals(ExerciseIntro, s.state);
        press(R.id.media_control_previous);
        assertEquals(ExerciseTitle, s.state);
        // From ExerciseTitle, skip-next passes over ExerciseIntro and StepIntro and lands on the
        // first phrase.
        press(R.id.media_control_skip_next);
        assertEquals(Phrase, s.state);
        assertEquals("Hello", lesson.text.getTextView().getText().toString());
        // Back from the first step goes to the exercise title.
        press(R.id.media_control_skip_previous);
        assertEquals(ExerciseTitle, s.state);
        // The sample's exercise outro is track 5.
        lesson.controls.getStepPhrasesSelector().onProgressChanged(null, 5, true);
        idle();
        assertEquals(ExerciseOutro, s.state);
        ImageButton play = lesson.getView().findViewById(R.id.media_control_play);
        press(R.id.media_control_play);
        // Play toggles pause, and its icon shows what the next press will do: the play icon while
        // paused, the pause icon while playing.
        assertTrue(lesson.presenter.paused);
        assertEquals(R.drawable.ic_control_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        press(R.id.media_control_play);
        assertFalse(lesson.presenter.paused);
        assertEquals(R.drawable.ic_control_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // In the unpurchased demo, choosing another exercise only shows this message.
        press(R.id.exercise_selector_1);
        assertEquals("All exercises are available when the stage is purchased.", ShadowToast.getTextOfLatestToast());
        press(R.id.media_control_skip_next);
        assertEquals(Complete, s.state);
    }

    @Test
    public void aLessonLeftMidwayResumesWhereItWas() {
        // Marks stage1 as bought so that the start and resume launchers can open the full lesson.
        BillingClient.markPurchasedForTest("stage1");
        LessonFragment lesson = open(R.id.stage_launcher_start);
        press(R.id.media_control_skip_next);
        press(R.id.media_control_next);
        // "Phrase 001" is the Phrase state in exercise 0, step 0, phrase 1.
        assertEquals("Phrase 001", at(lesson.state));
        // Back returns to the menu; the resume button must then reopen the lesson at the phrase it
        // left.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        lesson = open(R.id.stage_launcher_resume);
        assertEquals("Phrase 001", at(lesson.state));
        assertEquals("How are you?", lesson.text.getTextView().getText().toString());
    }

    @Test
    public void anExerciseChosenMidStepStartsFromItsTitle() {
        BillingClient.markPurchasedForTest("stage1");
        LessonFragment lesson = open(R.id.stage_launcher_start);
        press(R.id.media_control_skip_next);
        press(R.id.media_control_next);
        assertEquals("Phrase 001", at(lesson.state));
        // Selector 2 opens exercise index 1 at its title, even though the lesson was partway
        // through a step.
        press(R.id.exercise_selector_2);
        assertEquals("ExerciseTitle 100", at(lesson.state));
        press(R.id.media_control_skip_next);
        assertEquals("Phrase 100", at(lesson.state));
        assertEquals("Good morning", lesson.text.getTextView().getText().toString());
    }

    @Test
    public void aRotationKeepsTheLessonWhereItWas() {
        open(R.id.stage_launcher_demo);
        press(R.id.media_control_skip_next);
        // recreate destroys and rebuilds the activity, so the old activity, host and fragment
        // references are stale after this.
        controller.recreate();
        activity = controller.get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        idle();
        LessonFragment lesson = (LessonFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals("Phrase 000", at(lesson.state));
        assertEquals("Hello", lesson.text.getTextView().getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theControlsTextIsScaledForTheScreenOnce() {
        // At xhdpi a dimension in dp becomes twice its value in pixels (10 dp gives 20 px). If the
        // text were scaled a second time it would read 40 px and fail the comparison with
        // getDimension.
        open(R.id.stage_launcher_demo);
        android.content.res.Resources r = activity.getResources();
        assertEquals(r.getDimension(R.dimen.lesson_control_exercise_select_text), textSize(R.id.exercise_selector_1), 0.01);
        assertEquals(r.getDimension(R.dimen.lesson_control_exercise_step_text), textSize(R.id.lesson_control_step), 0.01);
        assertEquals(r.getDimension(R.dimen.lesson_control_exercise_step_text), textSize(R.id.lesson_control_phrase), 0.01);
        assertEquals(r.getDimension(R.dimen.lesson_control_exercise_title_text), textSize(R.id.lesson_control_exercise_title), 0.01);
    }

    private float textSize(int id) {
        // getTextSize is in pixels, which is the same unit getDimension returns.
        return ((TextView) activity.findViewById(id)).getTextSize();
    }

    @Test
    public void statesWhoseClipIsMissingAreSkipped() {
        // The app is started first so the lesson data is edited before the screen opens; otherwise
        // open would start the app itself.
        startAtMenu();
        LessonLoader.lessons[0].sample.intro.video = "missing.m4v";
        LessonLoader.lessons[0].sample.exercises[0].title.audio = "missing.m4a";
        LessonFragment lesson = open(R.id.stage_launcher_demo);
        // The stage intro's video and the first exercise title's audio cannot be found, so opening
        // moves past both states to ExerciseIntro, whose video is shown.
        assertEquals(ExerciseIntro, lesson.state.state);
        assertEquals(View.VISIBLE, lesson.video.getVisibility());
    }

    private void startAtMenu() {
        // setup runs the activity through create, start and resume; clicking Done then leaves
        // onboarding for the menu.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        idle();
        activity.findViewById(R.id.onboard_done).performClick();
        idle();
    }

    /** Presses a button on the first stage's card and returns the lesson it opens. */
    private LessonFragment open(int button) {
        if (activity == null)
            startAtMenu();
        // The nav host's primary navigation fragment is the current destination, which here is the
        // menu.
        MenuFragment menu = (MenuFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        menu.stages[0].findViewById(button).performClick();
        idle();
        return (LessonFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String at(LessonState s) {
        // Example: state Phrase with exercise 0, step 1, phrase 0 gives "Phrase 010".
        return s.state + " " + s.exerciseNum + s.stepIndex + s.phraseIndex;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
