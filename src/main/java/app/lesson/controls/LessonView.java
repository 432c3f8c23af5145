/*
 * Lesson control panel holding three parts: media controls, the step-phrases ExerciseControls and
 * the ExerciseSelector buttons. The device orientation is read once, in the constructor, to choose
 * the arrangement. Portrait stacks the parts top to bottom in a RelativeLayout. Any other
 * orientation places a column of the two selectors beside the media controls in a horizontal
 * LinearLayout. Both branches assign all three fields, so setHandler and setPaused can use them
 * straight after construction.
 */
package app.lesson.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import co.peldenex.christellamtf.R;
import org.jetbrains.anko.RelativeLayoutLayoutParamsHelpersKt;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * View for controlling our active lesson. Displays the exercise type and a series of navigation
 * commands.
 *
 * @param context Context for building views.
 */
public final class LessonView extends RelativeLayout {
  public MediaControls controls;
  public ExerciseControls stepPhrasesSelector;
  public ExerciseSelector exerciseSelector;

  public LessonView(Context context) {
    super(context);
    Resources res = getResources();
    // Only checked here. A later orientation change does not rearrange an existing view, so a new
    // LessonView must be built.
    if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      _RelativeLayout controlLayout = new _RelativeLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0));
      controlLayout.setBackgroundColor(
          ContextCompat.getColor(controlLayout.getContext(), R.color.lesson_control_background));
      // The same pixel padding is applied on all four sides of the panel.
      int ctlTall = controlLayout.getResources().getDimensionPixelSize(R.dimen.lesson_control_padding);
      controlLayout.setPadding(ctlTall, ctlTall, ctlTall, ctlTall);

      // Media controls
      MediaControls ctl = ControlViews.createControls(controlLayout, 0, ControlIdSetter.verticalIdSetter, 1);
      // In portrait the media controls are pinned to the top, and the other two parts are stacked
      // below them.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      ctl.setLayoutParams(params);
      this.controls = ctl;


      // Step phrases exercise selector
      ExerciseControls ctl2 = new ExerciseControls(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
      // The id is required because the exercise selector's below rule refers to this view.
      ctl2.setId(R.id.lesson_control_step_phrases);
      AnkoInternals.addView(controlLayout, ctl2);
      params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      // The below rule refers to the controls by their view id. That id is the one the
      // ControlIdSetter argument supplies.
      RelativeLayoutLayoutParamsHelpersKt.below(params, this.controls);
      ctl2.setLayoutParams(params);
      this.stepPhrasesSelector = ctl2;

      // Exercise selector buttons
      ExerciseSelector exerciseSelector = new ExerciseSelector(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
      AnkoInternals.addView(controlLayout, exerciseSelector);
      params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      RelativeLayoutLayoutParamsHelpersKt.below(params, this.stepPhrasesSelector);
      exerciseSelector.setLayoutParams(params);
      this.exerciseSelector = exerciseSelector;

      // The panel is added to this view only after all three children have been placed.
      AnkoInternals.addView(this, controlLayout);
    } else {
      // Landscape and any non-portrait orientation use this side-by-side arrangement.
      _LinearLayout controlLayout = new _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0));
      controlLayout.setOrientation(LinearLayout.HORIZONTAL);
      controlLayout.setBackgroundColor(
          ContextCompat.getColor(controlLayout.getContext(), R.color.lesson_control_background));
      int ctlTall = controlLayout.getResources().getDimensionPixelSize(R.dimen.lesson_control_padding);
      controlLayout.setPadding(ctlTall, ctlTall, ctlTall, ctlTall);
      controlLayout.setGravity(Gravity.CENTER_VERTICAL);

      {
        // Vertical column with step phrases above exercise buttons. Because it is added to the row
        // before the media controls, it sits on the leading side.
        _LinearLayout ctl = new _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
        ctl.setOrientation(LinearLayout.VERTICAL);
        {
          ExerciseControls ctl2 = new ExerciseControls(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ctl), 0));
          ctl2.setId(R.id.lesson_control_step_phrases);
          AnkoInternals.addView(ctl, ctl2);
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          ctl2.setLayoutParams(params);
          this.stepPhrasesSelector = ctl2;
        }
        ExerciseSelector exerciseSelector = new ExerciseSelector(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ctl), 0));
        AnkoInternals.addView(ctl, exerciseSelector);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        exerciseSelector.setLayoutParams(params);
        this.exerciseSelector = exerciseSelector;
        AnkoInternals.addView(controlLayout, ctl);
        LinearLayout.LayoutParams params2 =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both the column and the media controls have weight 1, so the row's spare width is split
        // evenly between them.
        params2.weight = 1.0f;
        ctl.setLayoutParams(params2);
      }

      {
        // Built second, so it sits after the selector column in the horizontal row.
        MediaControls ctl = ControlViews.createControls(controlLayout, 0, ControlIdSetter.horizontalIdSetter, 1);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        ctl.setLayoutParams(params);
        this.controls = ctl;
      }

      AnkoInternals.addView(this, controlLayout);
    }
  }

  /**
   * Sends the same handler to all three parts, so navigation, step-phrase choice and exercise
   * clicks all reach one place. Replacing any of the fields later through a setter means the
   * handler must be set again for the new view.
   */
  public final void setHandler(ExerciseHandler handler) {
    this.controls.setHandler(handler);
    this.stepPhrasesSelector.setHandler(handler);
    this.exerciseSelector.setHandler(handler);
  }

  /**
   * The icon shows the action the button will take next: play while paused, pause while playing.
   */
  public final void setPaused(boolean paused) {
    this.controls.getPlayButton().setImageDrawable(
        ContextCompat.getDrawable(this.getContext(), paused ? R.drawable.ic_control_play : R.drawable.ic_control_pause));
  }

  public final MediaControls getControls() {
    MediaControls mediaControls = this.controls;
    return mediaControls;
  }

  public final void setControls(MediaControls mediaControls) {
    this.controls = mediaControls;
  }

  public final ExerciseControls getStepPhrasesSelector() {
    ExerciseControls exerciseControls = this.stepPhrasesSelector;
    return exerciseControls;
  }

  public final void setStepPhrasesSelector(ExerciseControls exerciseControls) {
    this.stepPhrasesSelector = exerciseControls;
  }

  public final ExerciseSelector getExerciseSelector() {
    ExerciseSelector exerciseSelector = this.exerciseSelector;
    return exerciseSelector;
  }

  public final void setExerciseSelector(ExerciseSelector exerciseSelector) {
    this.exerciseSelector = exerciseSelector;
  }
}
