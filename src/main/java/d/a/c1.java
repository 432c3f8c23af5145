/*
 * Extends r0 with j, which returns a CancellationException.
 */
package d.a;

import java.util.concurrent.CancellationException;

public interface c1 extends r0 {
    CancellationException j();
}
