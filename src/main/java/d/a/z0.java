package d.a;

/**
 * A list of job nodes.
 */
public final class z0 {
}
