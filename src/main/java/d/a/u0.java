package d.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A completion handler attached to a job; l() runs with the job's cause when it completes.
 */
public abstract class u0<J extends r0> implements Function1<Throwable, Unit> {
    public final J h;

    public u0(J job) {
        this.h = job;
    }

    public abstract void l(Throwable cause);
}
