package d.a;

/**
 * A handle held by a parent for one child; f() reports the child's failure to the parent.
 */
public interface i_2 extends c0 {
    boolean f(Throwable cause);
}
