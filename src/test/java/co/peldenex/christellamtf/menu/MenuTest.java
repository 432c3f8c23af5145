package co.peldenex.christellamtf.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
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
    public void onboardingSwipesToDoneAndLeadsToTheMenu() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        host = (NavHostFragment) app.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        idle();
        assertEquals(R.id.onboard, at());
        for (int page = 0; page < 3; page++) {
            assertEquals(View.INVISIBLE, view(R.id.onboard_done).getVisibility());
            swipeLeft();
        }
        assertEquals(View.VISIBLE, view(R.id.onboard_done).getVisibility());
        swipeLeft();
        assertEquals(R.id.navigation_menu, at());
        // Back on the menu leaves the app, and the menu survives a rotation.
        assertEquals(false, host.getNavController().popBackStack());
        startAtMenu();
        app.recreate();
        host = (NavHostFragment) app.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        idle();
        assertEquals(R.id.navigation_menu, at());
        assertEquals(3, ((MenuFragment) current()).stages.length);
    }

    @Test
    public void analyseAndHistoryCardsOpenTheirScreens() {
        startAtMenu();
        click(R.id.voice_launcher_analyse);
        assertEquals(R.id.voice_analysis, at());
        back();
        click(R.id.voice_launcher_history);
        assertEquals(R.id.voice_history, at());
    }

    @Test
    public void introCardPlaysTheVideoAndGoesBackWhenItEnds() {
        startAtMenu();
        ((android.view.ViewGroup) view(R.id.menu_list)).getChildAt(0).performClick();
        idle();
        assertEquals(R.id.intro, at());
        VideoView video = ((IntroFragment) current()).requireView().findViewById(R.id.intro_video);
        // FindOut.m4v is the raw resource named r + MD5("FindOut.m4v").
        assertEquals("android.resource://co.peldenex.christellamtf/" + R.raw.rea7705582eeea9a3c9ecacbe5ea0ac38,
                shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(R.id.navigation_menu, at());
    }

    @Test
    public void unpaidPurchaseEndsInAnErrorAndTheStageStaysLocked() {
        startAtMenu();
        View card = stage(0);
        assertEquals("Purchase Stage 1 for $4.99", text(card, R.id.stage_launcher_purchase));
        card.findViewById(R.id.stage_launcher_purchase).performClick();
        idle();
        assertAlert("Purchase error", null);
        assertEquals(View.VISIBLE, card.findViewById(R.id.stage_launcher_demo).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.stage_launcher_start).getVisibility());
        assertEquals(R.id.navigation_menu, at());
    }

    @Test
    public void laterStageSamplesWaitForTheStageBefore() {
        startAtMenu();
        stage(1).findViewById(R.id.stage_launcher_demo).performClick();
        idle();
        assertAlert("Stage 2 sample", "Stage 2 sample is available after Stage 1 has been purchased.");
        stage(2).findViewById(R.id.stage_launcher_demo).performClick();
        idle();
        assertAlert("Stage 3 sample", "Stage 3 sample is available after Stage 2 has been purchased.");
        assertEquals(R.id.navigation_menu, at());
    }

    @Test
    public void firstStageSampleOpensTheLesson() {
        startAtMenu();
        stage(0).findViewById(R.id.stage_launcher_demo).performClick();
        idle();
        assertLesson(0, true, false, false, 0);
    }

    @Test
    public void paidStageStartsResumesAndOpensItsPractices() {
        BillingClient.markPurchasedForTest(BillingManager.skuForStage(1));
        startAtMenu();
        View card = stage(1);
        assertEquals(View.GONE, card.findViewById(R.id.stage_launcher_purchase).getVisibility());
        card.findViewById(R.id.stage_launcher_start).performClick();
        idle();
        assertLesson(1, false, false, true, 0);
        back();
        stage(1).findViewById(R.id.stage_launcher_practice_2).performClick();
        idle();
        assertLesson(1, false, false, false, 1);
        back();
        stage(1).findViewById(R.id.stage_launcher_resume).performClick();
        idle();
        assertLesson(1, false, true, true, 0);
        back();
        stage(1).findViewById(R.id.stage_launcher_restart).performClick();
        idle();
        assertLesson(1, false, false, true, 0);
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
        View pages = ((android.view.ViewGroup) view(R.id.onboard_frame)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, 300, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
