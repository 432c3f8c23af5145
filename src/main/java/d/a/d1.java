package d.a;

public final class d1 extends u0<r0> {
    public final k.k.d_2<k.h_2> i;

    @Override
    public void l(Throwable throwable) {
        i.c(k.h_2.a);
    }

    @SuppressWarnings("unchecked")
    public d1(r0 job, k.k.d_2<? super k.h_2> continuation) {
        super(job);

        // Cast holds because i is only ever passed k.h_2.a.
        this.i = (k.k.d_2<k.h_2>) continuation;
    }

    public String toString() {
        return "ResumeOnCompletion[" + i + "]";
    }

    @Override
    public Object e(Object o) {
        // A non-Throwable argument fails here with ClassCastException.
        l((Throwable) o);

        return k.h_2.a;
    }
}
