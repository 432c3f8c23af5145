/*
 * Styles the numbered exercise buttons and wires their clicks to the selector's current
 * ExerciseHandler. ExerciseSelector makes one instance for its button row and calls
 * configureButton once per button. Each click runs an ExerciseClickAction on the main dispatcher.
 * That action reads the handler only when the click happens, so a handler set after the buttons
 * are built still receives the clicks.
 */
package app.lesson.controls;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import co.peldenex.christellamtf.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlinx.coroutines.Dispatchers;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.sdk27.coroutines.Sdk27CoroutinesListenersWithCoroutinesKt;

public final class ExerciseButtonInit extends Lambda<Unit> implements Function2<Button, Integer, Unit> {
  public final _LinearLayout row;
  public final ExerciseSelector selector;

  public ExerciseButtonInit(_LinearLayout controlRowLayout, ExerciseSelector exerciseSelector) {
    super(2);
    this.row = controlRowLayout;
    this.selector = exerciseSelector;
  }

  @Override
  public Unit invoke(Button view, Integer index) {
    configureButton(view, index);
    return Unit.INSTANCE;
  }

  /**
   * Label, text size and colour come from the row's resources and context. For example, index 3
   * gives a button reading "3" in the normal exercise colour, and a click reports 3.
   */
  public final void configureButton(Button button, int index) {
    button.setText(String.valueOf(index));
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.row.getResources().getDimension(R.dimen.lesson_control_exercise_select_text));
    button.setTextColor(ContextCompat.getColor(this.row.getContext(), R.color.lesson_control_exercise));
    // A colour value of 0 is fully transparent. Together with the zero padding and no font
    // padding, only the number itself takes up space.
    button.setBackgroundColor(0);
    button.setIncludeFontPadding(false);
    button.setPadding(0, 0, 0, 0);
    Sdk27CoroutinesListenersWithCoroutinesKt.onClick(button, Dispatchers.getMain(), new ExerciseClickAction(index, null));
  }

  /** Reports a click on an exercise button to the selector's handler. */
  final class ExerciseClickAction extends SuspendLambda
      implements Function3<CoroutineScope, View, Continuation<? super Unit>, Object> {
    private final int index;

    ExerciseClickAction(int index, Continuation<Object> completion) {
      super(3, completion);
      this.index = index;
    }

    @Override
    public final Object invoke(CoroutineScope p1, View it, Continuation<? super Unit> p3) {
      return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The handler is fetched again on every click. If none is set yet, the click does nothing.
      ExerciseHandler handler = selector.getExerciseHandler();
      if (handler != null) {
        handler.selectExercise(index);
      }
      return Unit.INSTANCE;
    }
  }
}
