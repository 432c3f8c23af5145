package d.a.k1;

import d.a.u;

/**
 * The scheduler dispatchers: l is the default one, k the one for blocking work.
 */
public final class b extends u {
    public static final b l = new b("Dispatchers.Default");
    public static final u k = new b("Dispatchers.IO");

    private final String name;

    private b(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
