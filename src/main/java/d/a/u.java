package d.a;

/**
 * A dispatcher.
 */
public abstract class u {
}
