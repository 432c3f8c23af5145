package co.peldenex.christellamtf.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.lesson.controls.LessonFragment;
import app.main.lesson.BillingManager;

import co.peldenex.christellamtf.MainActivity;
import co.peldenex.christellamtf.R;
import co.peldenex.christellamtf.intro.IntroFragment;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The menu's jobs as a user runs them from MainActivity: onboarding, cards, intro and stages. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private ActivityController<MainActivity> app;
    private NavHostFragment host;

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void onboardingSwipesToDoneAndLeadsToTheMenuEvenAfterARotation() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        app.recreate();
        host = (NavHostFragment) app.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        idle();
        assertEquals(R.id.onboard, at());
        assertEquals(1, ((ViewGroup) view(R.id.onboard_frame)).getChildCount());
        for (int page = 0; page < 3; page++) {
            assertEquals(View.INVISIBLE, view(R.id.onboard_done).getVisibility());
            swipeLeft();
        }
        assertEquals(View.VISIBLE, view(R.id.onboard_done).getVisibility());
        swipeLeft();
        assertEquals(R.id.navigation_menu, at());
        assertEquals(3, ((MenuFragment) current()).stages.length);
        // Back on the menu leaves the app.
        app.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void analyseAndHistoryCardsOpenTheirScreensAndTheMenuKeepsItsScroll() {
        startAtMenu();
        view(R.id.menu_scroll).scrollTo(0, 200);
        click(R.id.voice_launcher_analyse);
        assertEquals(R.id.voice_analysis, at());
        back();
        assertEquals(200, view(R.id.menu_scroll).getScrollY());
        click(R.id.voice_launcher_history);
        assertEquals(R.id.voice_history, at());
    }

    @Test
    public void introCardPlaysTheVideoAndGoesBackWhenItEnds() {
        startAtMenu();
        ((ViewGroup) view(R.id.menu_list)).getChildAt(0).performClick();
        idle();
        assertEquals(R.id.intro, at());
        VideoView video = ((IntroFragment) current()).requireView().findViewById(R.id.intro_video);
        // FindOut.m4v is the raw resource named r + MD5("FindOut.m4v").
        assertEquals("android.resource://co.peldenex.christellamtf/" + R.raw.rea7705582eeea9a3c9ecacbe5ea0ac38,
                shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(R.id.navigation_menu, at());
    }

    @Test
    public void unpaidPurchaseEndsInAnErrorAndTheStageStaysLocked() {
        startAtMenu();
        View card = stage(0);
        assertEquals("Purchase Stage 1 for $4.99", text(card, R.id.stage_launcher_purchase));
        tap(0, R.id.stage_launcher_purchase);
        assertAlert("Purchase error", null);
        assertEquals(View.VISIBLE, card.findViewById(R.id.stage_launcher_demo).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.stage_launcher_start).getVisibility());
        assertEquals(R.id.navigation_menu, at());
    }

    @Test
    public void laterStageSamplesWaitForTheStageBefore() {
        startAtMenu();
        tap(1, R.id.stage_launcher_demo);
        assertAlert("Stage 2 sample", "Stage 2 sample is available after Stage 1 has been purchased.");
        tap(2, R.id.stage_launcher_demo);
        assertAlert("Stage 3 sample", "Stage 3 sample is available after Stage 2 has been purchased.");
        assertEquals(R.id.navigation_menu, at());
    }

    @Test
    public void firstStageSampleOpensTheLesson() {
        startAtMenu();
        tap(0, R.id.stage_launcher_demo);
        assertLesson(0, true, false, false, 0);
    }

    @Test
    public void paidStageStartsResumesRestartsAndOpensItsPractices() {
        BillingClient.markPurchasedForTest(BillingManager.skuForStage(1));
        startAtMenu();
        assertEquals(View.GONE, stage(1).findViewById(R.id.stage_launcher_purchase).getVisibility());
        assertEquals(View.INVISIBLE, stage(1).findViewById(R.id.stage_launcher_demo).getVisibility());
        tap(1, R.id.stage_launcher_start);
        assertLesson(1, false, false, true, 0);
        // Leave the lesson midway: the card offers Resume and Restart.
        app.get().findViewById(R.id.media_control_next).performClick();
        back();
        assertEquals(View.INVISIBLE, stage(1).findViewById(R.id.stage_launcher_start).getVisibility());
        tap(1, R.id.stage_launcher_resume);
        assertLesson(1, false, true, true, 0);
        back();
        tap(1, R.id.stage_launcher_restart);
        assertLesson(1, false, false, true, 0);
        back();
        assertTrue(stage(1).findViewById(R.id.stage_launcher_practice_2).isEnabled());
        tap(1, R.id.stage_launcher_practice_2);
        assertLesson(1, false, false, false, 1);
    }

    private void assertLesson(int stage, boolean sample, boolean resume, boolean lesson, int practice) {
        assertEquals(R.id.lesson, at());
        Bundle args = current().requireArguments();
        assertEquals(stage, args.getInt("stage"));
        assertEquals(sample, args.getBoolean("isSample"));
        assertEquals(resume, args.getBoolean("resume"));
        assertEquals(lesson, args.getBoolean("isLesson"));
        assertEquals(practice, args.getInt("practiceNum"));
        assertTrue(current() instanceof LessonFragment);
    }

    private static void assertAlert(String title, String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals(title, shadowOf(alert).getTitle().toString());
        if (message != null)
            assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }

    private void startAtMenu() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        host = (NavHostFragment) app.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        idle();
        click(R.id.onboard_done);
        assertEquals(R.id.navigation_menu, at());
    }

    private void tap(int stage, int button) {
        View view = stage(stage).findViewById(button);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        idle();
    }

    private View stage(int n) {
        return ((MenuFragment) current()).stages[n];
    }

    private void back() {
        app.get().getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.navigation_menu, at());
    }

    private int at() {
        return host.getNavController().getCurrentDestination().getId();
    }

    private Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View view(int id) {
        View view = current().requireView().findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void swipeLeft() {
        View pages = view(R.id.onboard_frame);
        long t = SystemClock.uptimeMillis();
        int x = pages.getWidth() - 10, y = pages.getHeight() / 2;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
