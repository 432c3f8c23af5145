package d.a;

public abstract class e_2 implements k.m.a.l_2<Throwable, k.h_2> {

    /**
     * Subclasses also supply the l_2 method, as d0 and d1 do with e.
     */
    public abstract void a(Throwable cause);
}
