package d.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class e_2 implements Function1<Throwable, Unit> {

    /**
     * Subclasses also supply the Function1 method, as d0 and d1 do with invoke.
     */
    public abstract void a(Throwable cause);
}
