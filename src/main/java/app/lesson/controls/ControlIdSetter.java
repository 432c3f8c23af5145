/*
 * Function object that gives a MediaControls view the id lesson_control_controls and returns Unit.
 * The two shared instances differ only in their orientation value, and both set the same id, so
 * layout rules can refer to the controls by it.
 */
package app.lesson.controls;

import co.peldenex.christellamtf.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ControlIdSetter extends Lambda<Unit> implements Function1<MediaControls, Unit> {
  public static final ControlIdSetter verticalIdSetter = new ControlIdSetter(0);
  public static final ControlIdSetter horizontalIdSetter = new ControlIdSetter(1);
  public final int orientation;

  public ControlIdSetter(int orientation) {
    super(1);
    this.orientation = orientation;
  }

  @Override
  public final Unit invoke(MediaControls it) {
    if (orientation != 0 && orientation != 1) {
      throw new NullPointerException();
    }
    it.setId(R.id.lesson_control_controls);
    return Unit.INSTANCE;
  }
}
