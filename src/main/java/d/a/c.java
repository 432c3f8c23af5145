/*
 * Subclass of g0 whose m0 returns the Thread given at construction.
 */
package d.a;

public final class c extends g0 {
    public final Thread k;

    public c(Thread thread) {
        this.k = thread;
    }

    @Override
    public Thread m0() {
        return this.k;
    }
}
