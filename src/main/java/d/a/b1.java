package d.a;

/**
 * Marks a state that is not yet complete.
 */
public interface b1 {
}
