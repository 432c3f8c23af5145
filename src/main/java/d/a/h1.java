/*
 * Holds one shared instance, f; the private constructor allows no other.
 */
package d.a;

/**
 * The unconfined dispatcher.
 */
public final class h1 extends u {
    public static final h1 f = new h1();

    private h1() {
    }

    @Override
    public String toString() {
        return "Unconfined";
    }
}
