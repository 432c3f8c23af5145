/*
 * Builds a lesson control panel inside one inner RelativeLayout. It holds a step counter at the
 * top left, a phrase counter at the top right, a full-width progress bar with no thumb under the
 * step counter, and a centered exercise title under the bar. The constructor creates and places
 * every child and keeps each in a public field, and callers update text and progress through those
 * fields. The only input handled here is a user change on the bar, which goes to the current
 * handler's seekTo. The handler may be attached at any time after construction and may stay null.
 */
package app.lesson.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.peldenex.christellamtf.R;
import androidx.core.content.ContextCompat;
import org.jetbrains.anko.RelativeLayoutLayoutParamsHelpersKt;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ExerciseControls extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Read on every user seek; while it is null, seeks are dropped.
     */
    public ExerciseHandler handler;
    public TextView steps;
    public TextView phrases;
    public SeekBar progressBar;
    public TextView exercise;

    public final TextView getSteps() {
        return this.steps;
    }

    /**
     * These view setters only replace the stored reference and add nothing to a layout, so later
     * writes through the field reach the new view rather than the one on screen.
     */
    public final void setSteps(TextView steps) {
        this.steps = steps;
    }

    public final TextView getPhrases() {
        return this.phrases;
    }

    public final void setPhrases(TextView phrases) {
        this.phrases = phrases;
    }

    public final SeekBar getProgressBar() {
        return this.progressBar;
    }

    public final void setProgressBar(SeekBar progressBar) {
        this.progressBar = progressBar;
    }

    public final TextView getExercise() {
        return this.exercise;
    }

    public final void setExercise(TextView exercise) {
        this.exercise = exercise;
    }

    public final ExerciseHandler getExerciseHandler() {
        return handler;
    }

    public final void setHandler(ExerciseHandler handler) {
        this.handler = handler;
    }

    /**
     * Writes into whatever view the exercise field holds, which the constructor fills with the
     * centered title.
     */
    public final void setExercise(String exerciseTitle) {
        this.exercise.setText(exerciseTitle);
    }

    public ExerciseControls(Context c) {
        super(c);
        RelativeLayout rl = new _RelativeLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0));
        int padding = rl.getResources().getDimensionPixelSize(R.dimen.lesson_control_padding);
        // Bottom padding is twice the top, so a 10 px dimension gives 10 px above and 20 px below.
        rl.setPadding(0, padding, 0, padding * 2);

        TextView stepsView = new TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        stepsView.setId(R.id.lesson_control_step);
        // getDimension already returns pixels, so the size is applied in pixel units to avoid
        // scaling it a second time.
        stepsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stepsView.getResources().getDimension(R.dimen.lesson_control_exercise_step_text));
        stepsView.setTextColor(Color.WHITE);
        // The steps view gets only a left inset, and the phrases view gets the same amount on the
        // right, so the two counters sit equally far from their edges.
        stepsView.setPadding(stepsView.getResources().getDimensionPixelSize(R.dimen.lesson_step_phrase_padding), 0, 0, 0);
        AnkoInternals.addView(rl, stepsView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // align parent top, align parent left
        params.addRule(10);
        params.addRule(9);
        stepsView.setLayoutParams(params);
        this.steps = stepsView;

        TextView phrasesView = new TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        phrasesView.setId(R.id.lesson_control_phrase);
        phrasesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, phrasesView.getResources().getDimension(R.dimen.lesson_control_exercise_step_text));
        phrasesView.setTextColor(Color.WHITE);
        phrasesView.setPadding(0, 0, phrasesView.getResources().getDimensionPixelSize(R.dimen.lesson_step_phrase_padding), 0);
        AnkoInternals.addView(rl, phrasesView);
        params = new RelativeLayout.LayoutParams(-2, -2);
        // align parent top, align parent right
        params.addRule(10);
        params.addRule(11);
        phrasesView.setLayoutParams(params);
        this.phrases = phrasesView;

        SeekBar bar = new SeekBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        // Ids are set before the below rules are built because those rules refer to the anchor
        // view by its id.
        bar.setId(R.id.lesson_control_seekbar);
        // A null thumb draws no handle, but the bar still takes touches, which onProgressChanged
        // passes on.
        bar.setThumb(null);
        AnkoInternals.addView(rl, bar);
        params = new RelativeLayout.LayoutParams(-1, -2);
        // place below the step counter
        RelativeLayoutLayoutParamsHelpersKt.below(params, this.steps);
        bar.setLayoutParams(params);
        this.progressBar = bar;

        TextView title = new TextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        title.setId(R.id.lesson_control_exercise_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getResources().getDimension(R.dimen.lesson_control_exercise_title_text));
        // ContextCompat resolves the color on every API level, including those below
        // Context.getColor.
        int color = ContextCompat.getColor(title.getContext(), R.color.lesson_control_selected_exercise);
        title.setTextColor(color);
        // centered text
        title.setTextAlignment(4);
        AnkoInternals.addView(rl, title);
        params = new RelativeLayout.LayoutParams(-1, -2);
        // place below the progress bar
        RelativeLayoutLayoutParamsHelpersKt.below(params, this.progressBar);
        title.setLayoutParams(params);
        this.exercise = title;

        rl.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        AnkoInternals.addView(this, rl);
        // The listener is registered last, once every child exists.
        this.progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Only user-made changes are forwarded, so progress set from code does not call seekTo back
     * into the handler. For example, a user drag to 40 calls seekTo(40), while setProgress(40)
     * from code calls nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Reading the field once means the null check and the call use the same handler.
            ExerciseHandler handler = this.handler;
            if (handler != null) {
                handler.seekTo(progress);
            }
        }

    }

    /**
     * Start and end of a touch need no work, because each change during the drag already arrives
     * through onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
