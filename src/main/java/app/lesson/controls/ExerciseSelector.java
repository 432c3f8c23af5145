/*
 * A row of five equally weighted, numbered exercise buttons. It marks which exercise is active by
 * text colour. The constructor builds the buttons through one shared ExerciseButtonInit, which
 * sends each click to the handler set here. The text colour only changes when setExercise or
 * highlightExercise is called, so whoever handles the click must call them back to move the
 * highlight.
 */
package app.lesson.controls;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import co.peldenex.christellamtf.R;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Selector for active exercises.
 */
public final class ExerciseSelector extends RelativeLayout {
  /**
   * Read at click time by ExerciseButtonInit. It stays null until setHandler is called, and until
   * then clicks are ignored.
   */
  public ExerciseHandler handler;

  public ExerciseSelector(Context context) {
    super(context);
    // Horizontal row inside this RelativeLayout. Its own id lets the row be found or used by
    // layout rules.
    _LinearLayout controlLayout = new _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0));
    controlLayout.setId(R.id.lesson_control_exercises);
    controlLayout.setOrientation(LinearLayout.HORIZONTAL);
    // One styler shared by all five buttons. It holds this selector so clicks can reach the
    // handler.
    ExerciseButtonInit init = new ExerciseButtonInit(controlLayout, this);

    {
      Button r = new Button(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
      // The fixed ids are what highlightExercise and setExercise use to find each button again
      // later.
      r.setId(R.id.exercise_selector_1);

      init.configureButton(r, 1);
      // The first exercise starts out highlighted.
      r.setTextColor(ContextCompat.getColor(r.getContext(), R.color.lesson_control_selected_exercise));
      AnkoInternals.addView(controlLayout, r);

      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Every button has wrap_content width and weight 1, so the row's spare width is split evenly
      // among the five buttons.
      params.weight = 1.0f;
      r.setLayoutParams(params);
    }
    {
      Button r = new Button(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
      r.setId(R.id.exercise_selector_2);

      init.configureButton(r, 2);
      AnkoInternals.addView(controlLayout, r);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.weight = 1.0f;
      r.setLayoutParams(params);
    }
    {
      Button r = new Button(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
      r.setId(R.id.exercise_selector_3);

      init.configureButton(r, 3);
      AnkoInternals.addView(controlLayout, r);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.weight = 1.0f;
      r.setLayoutParams(params);
    }
    {
      Button r = new Button(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
      r.setId(R.id.exercise_selector_4);

      init.configureButton(r, 4);
      AnkoInternals.addView(controlLayout, r);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.weight = 1.0f;
      r.setLayoutParams(params);
    }
    {
      Button r = new Button(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(controlLayout), 0));
      r.setId(R.id.exercise_selector_5);

      init.configureButton(r, 5);
      AnkoInternals.addView(controlLayout, r);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.weight = 1.0f;
      r.setLayoutParams(params);
    }

    // The row fills the parent's width, so the weighted buttons spread across the full width of
    // the selector.
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    controlLayout.setLayoutParams(params);

    AnkoInternals.addView(this, controlLayout);
  }

  public final ExerciseHandler getExerciseHandler() {
    return handler;
  }

  public final void setHandler(ExerciseHandler exerciseHandler) {
    this.handler = exerciseHandler;
  }

  /**
   * findViewById searches this view's children, so only ids inside this selector have any effect.
   * If no button has the id, nothing happens.
   */
  public final void highlightExercise(int id, boolean selected) {
    Button b = this.findViewById(id);
    if (b != null) {
      int color = selected ? ContextCompat.getColor(getContext(), R.color.lesson_control_selected_exercise)
                           : ContextCompat.getColor(getContext(), R.color.lesson_control_exercise);
      b.setTextColor(color);
    }
  }

  /**
   * Exactly one id is highlighted, and all the others go back to the normal colour. For example,
   * setExercise(3) highlights button 3 and resets 1, 2, 4 and 5. A value outside the ids checked
   * here clears every highlight.
   */
  public final void setExercise(int exerciseType) {
    this.highlightExercise(R.id.exercise_selector_1, exerciseType == 1);
    this.highlightExercise(R.id.exercise_selector_2, exerciseType == 2);
    this.highlightExercise(R.id.exercise_selector_3, exerciseType == 3);
    this.highlightExercise(R.id.exercise_selector_4, exerciseType == 4);
    this.highlightExercise(R.id.exercise_selector_5, exerciseType == 5);
    this.highlightExercise(R.id.exercise_selector_6, exerciseType == 6);
  }
}
