/*
 * Single shared instance e whose only behavior is a fixed toString.
 */
package d.a;

public final class b implements b1 {
    public static final b e = new b();

    @Override
    public String toString() {
        return "Active";
    }
}
