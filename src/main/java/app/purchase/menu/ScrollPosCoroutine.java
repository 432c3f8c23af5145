package app.purchase.menu;

import android.app.Activity;
import android.widget.ScrollView;

import co.peldenex.christellamtf.R;
import co.peldenex.christellamtf.menu.MenuFragment;

import k.k.d_2;
import k.k.j.a.e_2;
import k.k.j.a.h_2;
import k.m.a.c;
import k.m.b.f_2;

@e_2(c="co.peldenex.christellamtf.menu.MenuFragment$setScrollPos$1", f="MenuFragment.kt", l={}, m="invokeSuspend")
public final class ScrollPosCoroutine extends h_2 implements c {
    public final MenuFragment fragment;

    public ScrollPosCoroutine(MenuFragment menuFragment, d_2 continuation) {
        super(11, continuation);
        this.fragment = menuFragment;
    }

    @Override
    public final Object i(Object result) {
        k.k.i.a suspended = k.k.i.a.COROUTINE_SUSPENDED;
        h.f.c.a.M(result);
        // The flag is set before restoring, so the saved position is applied at most once per
        // fragment, even when no activity is attached.
        if (!this.fragment.layoutReady) {
            this.fragment.layoutReady = true;
            Activity act = this.fragment.getActivity();
            if (act != null) {
                // Falls back to the top (0) when no position has been saved.
                int pos = act.getSharedPreferences("co.peldenex.cmtf", 0).getInt("menu_scroll", 0);
                ((ScrollView) this.fragment.findViewCached(R.id.menu_scroll)).scrollTo(0, pos);
            }
        }
        return k.h_2.a;
    }

    @Override
    public final Object a(Object scope, Object view, Object num, Object num2, Object num3, Object num4, Object num5, Object num6, Object num7, Object num8, Object continuation) {
        // Runs the same one-time restore as i(), directly and without suspending.
        MenuFragment menuFragment = this.fragment;
        f_2.e(scope, "$this$create");
        f_2.e(continuation, "continuation");
        ((d_2) continuation).d();
        k.h_2 unit = k.h_2.a;
        k.k.i.a suspended = k.k.i.a.COROUTINE_SUSPENDED;
        h.f.c.a.M(unit);
        if (!menuFragment.layoutReady) {
            menuFragment.layoutReady = true;
            Activity act = menuFragment.getActivity();
            if (act != null) {
                int pos = act.getSharedPreferences("co.peldenex.cmtf", 0).getInt("menu_scroll", 0);
                ((ScrollView) menuFragment.findViewCached(R.id.menu_scroll)).scrollTo(0, pos);
            }
        }
        return unit;
    }
}
