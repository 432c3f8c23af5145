package d.a;

/**
 * An incomplete job state: b() is whether it is active, c() its node list (may be null).
 */
public interface n0 {
    boolean b();

    z0 c();
}
