package d.a;

/**
 * A handle whose d() releases what it holds.
 */
public interface c0 {
    void d();
}
