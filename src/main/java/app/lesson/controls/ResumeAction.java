/*
 * Background task, run with an AnkoAsyncContext, that waits half a second and then moves the
 * lesson forward one step. It checks the presenter's paused flag only after the wait, so a pause
 * during that window stops the advance. The lesson state and the view are both updated through the
 * shared presenter.
 */
package app.lesson.controls;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AnkoAsyncContext;

public final class ResumeAction extends Lambda<Unit> implements Function1<AnkoAsyncContext, Unit> {
  public final LessonPresenter presenter;

  public ResumeAction(LessonPresenter presenter) {
    super(1);
    this.presenter = presenter;
  }

  @Override
  public final Unit invoke(AnkoAsyncContext backTask) {
    try {
      // The 500 ms delay runs on the task's own thread. An interrupt here ends the task without
      // advancing.
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      throw ResumeAction.<RuntimeException>sneakyThrow(e);
    }
    // Checked after sleeping rather than before, so that the latest pause state decides whether to
    // advance.
    if (!this.presenter.paused) {
      this.presenter.lessonState.advance(this.presenter.lesson, false);
      this.presenter.updateView();
    }

    return Unit.INSTANCE;
  }

  // Rethrows a checked exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original InterruptedException is thrown as it is rather than
    // wrapped. The RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
