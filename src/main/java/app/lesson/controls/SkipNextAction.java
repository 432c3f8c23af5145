package app.lesson.controls;

import k.m.a.q;

@k.k.j.a.e_2(
   c = "co.peldenex.christellamtf.lesson.MediaControls$1$10$1",
   f = "MediaControls.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SkipNextAction extends k.k.j.a.h_2 implements q {
   public final MediaControls controls;

   // Mirrors i; change both together.
   @Override
   public final Object e(Object scope, Object view, Object continuation) {
      ((k.k.d_2) continuation).d();
      k.h_2 unit = k.h_2.a;
      h.f.c.a.M(unit);
      ExerciseHandler handler = controls.getExerciseHandler();
      if (handler != null) {
         handler.skipNext();
      }

      return unit;
   }

   @Override
   public final Object i(Object result) {
      h.f.c.a.M(result);
      ExerciseHandler handler = controls.getExerciseHandler();
      if (handler != null) {
         handler.skipNext();
      }

      return k.h_2.a;
   }

   public SkipNextAction(k.k.d_2 continuation, MediaControls controls) {
      // 3 matches the three arguments of e.
      super(3, continuation);
      this.controls = controls;
   }
}
