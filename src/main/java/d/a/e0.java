/*
 * Immutable state holding only an active flag: b() reports it, c() always returns null, and
 * toString prints Active or New.
 */
package d.a;

public final class e0 implements n0 {
    public final boolean e;

    @Override
    public boolean b() {
        return this.e;
    }

    public String toString() {
        return "Empty{" + (this.e ? "Active" : "New") + '}';
    }

    public e0(boolean active) {
        this.e = active;
    }

    @Override
    public z0 c() {
        return null;
    }
}
