package d.a;

public final class b0 {
    /**
     * Picked once at class initialization; later changes to s.a_4 have no effect.
     */
    public static final u a = s.a_4 ? d.a.k1.b.l : l_2.g;

    static {
        // Reading these fields initializes their classes together with this one.
        h1 instance = h1.f;
        u dispatcher = d.a.k1.b.k;
    }
}
