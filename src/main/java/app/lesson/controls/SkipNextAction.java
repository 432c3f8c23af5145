/*
 * Serves as the click action of the skip-next button built by MediaControls. It takes the
 * control's current handler and calls skipNext, and ignores the click when the handler is null.
 * Both entry points behave alike, make no suspending call and return Unit right away.
 */
package app.lesson.controls;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(
   c = "co.peldenex.christellamtf.lesson.MediaControls$1$10$1",
   f = "MediaControls.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SkipNextAction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
   public final MediaControls controls;

   // Mirrors invokeSuspend; change both together.
   @Override
   public final Object invoke(Object scope, Object view, Object continuation) {
      Unit unit = Unit.INSTANCE;
      // Fetched per click, so whichever handler is set at that moment receives the call.
      ExerciseHandler handler = controls.getExerciseHandler();
      if (handler != null) {
         handler.skipNext();
      }

      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows when the incoming result is a failure.
      ResultKt.throwOnFailure(result);
      ExerciseHandler handler = controls.getExerciseHandler();
      if (handler != null) {
         handler.skipNext();
      }

      return Unit.INSTANCE;
   }

   public SkipNextAction(Continuation continuation, MediaControls controls) {
      // 3 matches the three arguments of invoke.
      super(3, continuation);
      this.controls = controls;
   }
}
