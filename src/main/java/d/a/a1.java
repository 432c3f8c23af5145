/*
 * Shared stateless instance e: d() does nothing, f returns false for every cause, and toString
 * gives a fixed name.
 */
package d.a;

public final class a1 implements c0, i_2 {
    public static final a1 e = new a1();

    @Override
    public void d() {}

    @Override
    public boolean f(Throwable cause) {
        return false;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
