/*
 * Card for launching one stage, built from view_stage_launcher. The constructor inflates the
 * layout, wires seven views to StageLauncherClickListener instances tagged 0 to 6, and collects
 * the two practice buttons into practices. Callers then fill in the title, description, practice
 * buttons and purchase text, and choose which action buttons show through setState. Both setState
 * and setPurchaseText write the purchase view's visibility, so whichever runs later decides it.
 * The four callbacks are public fields that start null.
 */
package co.peldenex.christellamtf.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import co.peldenex.christellamtf.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StageLauncherView extends CardView {
    public Function1<? super Boolean, Unit> onStartStage;
    public Function0<Unit> onStartSample;
    public Function1<? super Integer, Unit> onPracticeSelected;
    public Function0<Unit> onPurchaseStage;
    /**
     * Practice buttons in layout order: index 0 is stage_launcher_practice_1 and index 1 is
     * stage_launcher_practice_2.
     */
    public final TitledImageButton[] practices;
    public HashMap viewCache;

    /**
     * setState picks the button set by ordinal, so reordering these constants changes which
     * buttons each state shows.
     */
    public enum StageState {
        Start,
        ResumeRestart,
        Demo
    }

    public StageLauncherView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Inflation must come before the lookups below, because findCachedView searches this
        // view's children.
        FrameLayout.inflate(getContext(), R.layout.view_stage_launcher, this);
        ((Button) findCachedView(R.id.stage_launcher_demo)).setOnClickListener(new StageLauncherClickListener(0, this));
        ((Button) findCachedView(R.id.stage_launcher_start)).setOnClickListener(new StageLauncherClickListener(1, this));
        ((Button) findCachedView(R.id.stage_launcher_restart)).setOnClickListener(new StageLauncherClickListener(2, this));
        ((Button) findCachedView(R.id.stage_launcher_resume)).setOnClickListener(new StageLauncherClickListener(3, this));
        ((TitledImageButton) findCachedView(R.id.stage_launcher_practice_1)).setOnClickListener(new StageLauncherClickListener(4, this));
        ((TitledImageButton) findCachedView(R.id.stage_launcher_practice_2)).setOnClickListener(new StageLauncherClickListener(5, this));
        ((TextView) findCachedView(R.id.stage_launcher_purchase)).setOnClickListener(new StageLauncherClickListener(6, this));
        this.practices = new TitledImageButton[]{(TitledImageButton) findCachedView(R.id.stage_launcher_practice_1), (TitledImageButton) findCachedView(R.id.stage_launcher_practice_2)};
    }

    /**
     * Both the text and the background colour go on the same stage_launcher_title view; color is a
     * packed colour value passed to setBackgroundColor, not a resource id.
     */
    public final void setTitleAndBackground(String title, int color) {
        TextView titleView = (TextView) findCachedView(R.id.stage_launcher_title);
        titleView.setText(title);
        TextView titleBackgroundView = (TextView) findCachedView(R.id.stage_launcher_title);
        titleBackgroundView.setBackgroundColor(color);
    }

    // Finds a child view by id and caches it for later lookups.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null stored for a missing id reads back as a miss, so that id is looked up again on
        // each call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * index must be 0 or 1, matching the length of practices; any other value throws
     * ArrayIndexOutOfBoundsException. imageRes is a drawable resource id.
     */
    public final void setPracticeButton(int index, String title, int imageRes) {
        TitledImageButton titledImageButton = this.practices[index];
        titledImageButton.setTitle(title);
        titledImageButton.setImage(imageRes);
    }

    /**
     * Unchecked cast from the wildcard field type; returns null until setOnPracticeSelected has
     * been called.
     */
    public final Function1<Integer, Unit> getOnPracticeSelected() {
        return (Function1<Integer, Unit>) this.onPracticeSelected;
    }

    public final Function0<Unit> getOnPurchaseStage() {
        return this.onPurchaseStage;
    }

    public final Function0<Unit> getOnStartSample() {
        return this.onStartSample;
    }

    public final Function1<Boolean, Unit> getOnStartStage() {
        return (Function1<Boolean, Unit>) this.onStartStage;
    }

    public final TitledImageButton[] getPractices() {
        return this.practices;
    }

    // Shows the buttons that match the given stage state.
    public final void setState(StageState state) {
        // Ordinal 0 is Start, where only start shows. Ordinal 1 is ResumeRestart, where restart
        // and resume show. Ordinal 2 is Demo, where demo and the purchase view show. Hidden
        // buttons use 4 (INVISIBLE), which keeps their layout space.
        int ordinal = state.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    return;
                }
                Button demoButton = (Button) findCachedView(R.id.stage_launcher_demo);
                demoButton.setVisibility(0);
                Button startButton = (Button) findCachedView(R.id.stage_launcher_start);
                startButton.setVisibility(4);
                Button restartButton = (Button) findCachedView(R.id.stage_launcher_restart);
                restartButton.setVisibility(4);
                Button resumeButton = (Button) findCachedView(R.id.stage_launcher_resume);
                resumeButton.setVisibility(4);
                TextView purchaseView = (TextView) findCachedView(R.id.stage_launcher_purchase);
                purchaseView.setVisibility(0);
                // Demo returns here so the purchase view stays visible; Start and ResumeRestart
                // fall through and hide it.
                return;
            }
            Button demoButton = (Button) findCachedView(R.id.stage_launcher_demo);
            demoButton.setVisibility(4);
            Button startButton = (Button) findCachedView(R.id.stage_launcher_start);
            startButton.setVisibility(4);
            Button restartButton = (Button) findCachedView(R.id.stage_launcher_restart);
            restartButton.setVisibility(0);
            Button resumeButton = (Button) findCachedView(R.id.stage_launcher_resume);
            resumeButton.setVisibility(0);
        } else {
            Button demoButton = (Button) findCachedView(R.id.stage_launcher_demo);
            demoButton.setVisibility(4);
            Button startButton = (Button) findCachedView(R.id.stage_launcher_start);
            startButton.setVisibility(0);
            Button restartButton = (Button) findCachedView(R.id.stage_launcher_restart);
            restartButton.setVisibility(4);
            Button resumeButton = (Button) findCachedView(R.id.stage_launcher_resume);
            resumeButton.setVisibility(4);
        }
        TextView purchaseView = (TextView) findCachedView(R.id.stage_launcher_purchase);
        // 8 is GONE, so the purchase view also gives up its layout space, unlike the hidden
        // buttons.
        purchaseView.setVisibility(8);
    }

    public final void setPurchaseText(String purchaseText) {
        // purchaseText must be non-null. An empty string hides the purchase view instead of
        // showing blank text; for example, setPurchaseText("") after setState(Demo) hides it
        // again.
        int empty = 0;
        if (purchaseText.length() == 0) {
            empty = 1;
        }
        if (empty != 0) {
            TextView textView = (TextView) findCachedView(R.id.stage_launcher_purchase);
            textView.setVisibility(8);
            return;
        }
        int purchaseId = R.id.stage_launcher_purchase;
        TextView purchaseView = (TextView) findCachedView(purchaseId);
        // This makes the view visible even in Start or ResumeRestart, overriding what setState set
        // there.
        purchaseView.setVisibility(0);
        TextView purchaseTextView = (TextView) findCachedView(purchaseId);
        purchaseTextView.setText(purchaseText);
    }

    public final void setDescription(String description) {
        TextView descriptionView = (TextView) findCachedView(R.id.stage_launcher_description);
        descriptionView.setText(description);
    }

    public final void setOnPracticeSelected(Function1<? super Integer, Unit> onPracticeSelected) {
        this.onPracticeSelected = onPracticeSelected;
    }

    public final void setOnPurchaseStage(Function0<Unit> onPurchaseStage) {
        this.onPurchaseStage = onPurchaseStage;
    }

    public final void setOnStartSample(Function0<Unit> onStartSample) {
        this.onStartSample = onStartSample;
    }

    public final void setOnStartStage(Function1<? super Boolean, Unit> onStartStage) {
        this.onStartStage = onStartStage;
    }
}
