/*
 * Holds one c0 handle and calls its d() whenever a or invoke runs, ignoring the Throwable;
 * toString shows the wrapped handle.
 */
package d.a;

import kotlin.Unit;

public final class d0 extends d_2 {
    public final c0 e;

    @Override
    public void a(Throwable cause) {
        e.d();
    }

    public String toString() {
        return "DisposeOnCancel[" + e + "]";
    }

    public d0(c0 handle) {
        this.e = handle;
    }

    @Override
    public Unit invoke(Throwable o) {
        this.e.d();

        return Unit.INSTANCE;
    }
}
