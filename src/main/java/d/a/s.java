package d.a;

public final class s {
    /**
     * Whether the default dispatcher is the scheduler (d.a.k1.b.l) rather than the pool
     * (l_2.g): true unless the system property kotlinx.coroutines.scheduler is "off".
     */
    public static final boolean a_4 = !"off".equals(System.getProperty("kotlinx.coroutines.scheduler"));

    private s() {
    }
}
