/*
 * Handler attached to an r0 job through u0: invoke delegates to l, which resumes the stored
 * continuation with Unit whatever Throwable is passed, so the suspended caller continues either
 * way.
 */
package d.a;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class d1 extends u0<r0> {
    public final Continuation<Unit> i;

    @Override
    public void l(Throwable throwable) {
        i.resumeWith(Unit.INSTANCE);
    }

    @SuppressWarnings("unchecked")
    public d1(r0 job, Continuation<? super Unit> continuation) {
        super(job);

        // Cast holds because i is only ever passed Unit.INSTANCE.
        this.i = (Continuation<Unit>) continuation;
    }

    public String toString() {
        return "ResumeOnCompletion[" + i + "]";
    }

    @Override
    public Unit invoke(Throwable o) {
        // Returning Unit.INSTANCE satisfies the Function1 contract inherited through u0.
        l((Throwable) o);

        return Unit.INSTANCE;
    }
}
