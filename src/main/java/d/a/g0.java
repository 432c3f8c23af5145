package d.a;

/**
 * An event loop bound to one thread, given by m0().
 */
public abstract class g0 {
    public abstract Thread m0();
}
