/*
 * Holds one shared instance, g; the private constructor prevents creating any other.
 */
package d.a;

/**
 * The shared-pool dispatcher.
 */
public final class l_2 extends u {
    public static final l_2 g = new l_2();

    private l_2() {
    }

    @Override
    public String toString() {
        return "CommonPool";
    }
}
