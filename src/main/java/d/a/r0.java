package d.a;

/**
 * A job.
 */
public interface r0 {
}
