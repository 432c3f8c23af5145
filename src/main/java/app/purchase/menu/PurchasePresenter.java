/*
 * Connects the menu screen to billing and to saved lesson state. Billing callbacks and user
 * actions arrive here, licence checks go to BillingManager, and results are pushed to
 * PurchaseView, which is null-checked before every use. Starting a stage or a practice launches a
 * purchase instead when that stage is unlicensed, while a sample needs the previous stage
 * licensed. Analytics events are logged only when AppGlobals.analytics is set. Purchase outcomes
 * end with refreshStages, which repaints the state of all three stages.
 */
package app.purchase.menu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.main.lesson.AppGlobals;
import app.main.lesson.BillingManager;
import app.main.lesson.PurchaseCallbacks;
import app.lesson.controls.AppFlags;
import app.lesson.LessonData;
import app.lesson.LessonLoader;
import app.lesson.state.LessonState;
import app.lesson.state.LessonStateModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Coordinates the menu between the view and model(s).
 */
public class PurchasePresenter implements PurchaseCallbacks {
    /**
     * Null until a view is assigned; while it is null, results are silently dropped.
     */
    public PurchaseView view;
    public final LessonStateModel lessonState;
    public final BillingManager licensing;

    public PurchasePresenter(final BillingManager licensingModel, LessonStateModel lessonStateModel)
    {
        // Either argument being null throws NullPointerException here, so the fields can later be
        // used without checks.
        Intrinsics.checkNotNullParameter(licensingModel, "licensingModel");
        Intrinsics.checkNotNullParameter(lessonStateModel, "lessonStateModel");
        this.licensing = licensingModel;
        this.lessonState = lessonStateModel;
    }

    @Override
    public void onSkuDetails(int stage, SkuDetails skuDetails) {
        Intrinsics.checkNotNullParameter(skuDetails, "skuDetails");
        // The licensed flag is read at the moment details arrive, not cached.
        if (view != null)
            view.showSkuDetails(stage, licensing.isLicensed(stage), skuDetails);
    }

    @Override
    public void onBillingError(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "message");
        if (view != null)
            view.showError("Google Play Error", errorMessage);
    }

    @Override
    public void onPurchaseFailed(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (view != null)
            view.showError("Purchase error", message);
        // Repaints every stage so the menu matches the licence state after the failed attempt.
        refreshStages();
    }

    @Override
    public void startPurchase(int stage) {
        FirebaseAnalytics fa = AppGlobals.analytics;
        if (fa != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("stage", stage);
            fa.logEvent("start_purchase", bundle);
        }
        if (view != null)
            view.onPurchaseStarted(stage);
        refreshStages();
    }

    @Override
    public void completePurchase(int stage) {
        FirebaseAnalytics fa = AppGlobals.analytics;
        if (fa != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("stage", stage);
            fa.logEvent("purchase", bundle);
        }
        refreshStages();
    }

    /**
     * Start/resume an arbitrary stage
     */
    public final void unlockStage(Activity activity, int stage, boolean continueLesson) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Start purchase if license is not valid
        if (!licensing.isLicensed(stage)) {
            // Returns without logging or notifying the view; the view only hears back through the
            // billing callbacks.
            licensing.launchPurchase(activity, stage);
            return;
        }
        FirebaseAnalytics fa = AppGlobals.analytics;
        if (fa != null) {
            Bundle bundle = new Bundle();
            SharedPreferences p = AppGlobals.prefs;
            int times = 0;
            if (p != null) {
                // The count lives under the key "stage", which startPractice also increments. For
                // example, a stored 4 becomes 5 and is logged as times; without prefs, times stays
                // 0.
                times = p.getInt("stage", 0) + 1;
                // apply() writes asynchronously, so the new count is not durable the moment this
                // returns.
                p.edit().putInt("stage", times).apply();
            }
            bundle.putInt("times", times);
            bundle.putInt("stage", stage);
            fa.logEvent("stage", bundle);
        }
        if (view != null)
            view.onStageStarted(stage, continueLesson);
    }

    /**
     * Start/resume a practice repetition.
     *
     * @param practiceNum repetition index
     */
    public final void startPractice(Activity activity, int stage, int practiceNum) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Start purchase if license is not valid
        if (!licensing.isLicensed(stage)) {
            licensing.launchPurchase(activity, stage);
            return;
        }
        FirebaseAnalytics fa = AppGlobals.analytics;
        if (fa != null) {
            Bundle bundle = new Bundle();
            SharedPreferences p = AppGlobals.prefs;
            int times = 0;
            if (p != null) {
                // Bumps the same "stage" counter as unlockStage, so the logged times counts stage
                // starts and practice starts together.
                times = p.getInt("stage", 0) + 1;
                p.edit().putInt("stage", times).apply();
            }
            bundle.putInt("times", times);
            bundle.putInt("stage", stage);
            fa.logEvent("practice", bundle);
        }
        if (view != null)
            view.onPracticeStarted(stage, practiceNum);
    }

    public final void startSample(int stage) {
        // Blocked?
        if ((stage > 0) && (!licensing.isLicensed(stage-1))) {
            // Stages are zero-based in the code but one-based in the text. For example, stage 1 is
            // gated on stage 0's licence and reads "Stage 2 sample … after Stage 1 has been
            // purchased". Stage 0 is never blocked.
            if (view != null)
                view.showError("Stage " + (stage + 1) + " sample", "Stage " + (stage + 1) + " sample is available after Stage " + stage + " has been purchased.");
            return;
        }
        FirebaseAnalytics fa = AppGlobals.analytics;
        if (fa != null) {
            Bundle bundle = new Bundle();
            SharedPreferences p = AppGlobals.prefs;
            int times = 0;
            if (p != null) {
                // Samples keep their own counter under "sample", separate from stage starts.
                times = 1 + p.getInt("sample", 0);
                p.edit().putInt("sample", times).apply();
            }
            bundle.putInt("times", times);
            bundle.putInt("stage", stage);
            fa.logEvent("sample", bundle);
        }
        if (view != null)
            view.showSampleAvailable(stage);
    }

    public final void refreshStages() {
        LessonData stage;
        // Fixed to stages 0 to 2, so LessonLoader.lessons must hold at least three entries, each
        // with a lesson and name.
        for (int i = 0; i <= 2; i++) {
            stage = LessonLoader.lessons[i];
            boolean lessonLicense = licensing.isLicensed(i);
            LessonState state = LessonState.CREATOR.load(lessonState.prefs, stage.lesson.name);
            if (state == null)
                state = new LessonState();
            LessonState.State current = state.state;
            // Active means licensed and partway through: any saved state other than StageIntro,
            // Complete or Stopped.
            boolean lessonActive = lessonLicense && current != LessonState.State.StageIntro && current != LessonState.State.Complete && current != LessonState.State.Stopped;
            if (view != null) {
                view.setStageState(i, lessonLicense, lessonActive);
            }
        }
    }

    public final void purchaseStage(Activity activity, int stage) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Without Google services, the error goes through onBillingError instead of billing being
        // launched.
        if (AppFlags.servicesAvailable) {
            licensing.launchPurchase(activity, stage);
        } else {
            onBillingError("Google services aren't available on this device.");
        }
    }

}
