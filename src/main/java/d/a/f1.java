package d.a;

public interface f1<S> extends k.k.f_2.a {
    void H(k.k.f_2 context, S state);

    S P(k.k.f_2 context);
}
