/*
 * Restores the menu's saved vertical scroll offset once per fragment. The fragment's layoutReady
 * flag is set before the restore, so every later run does nothing. The offset is read from the
 * named SharedPreferences under "menu_scroll", defaulting to 0, and applied to the menu
 * ScrollView. invokeSuspend and invoke share this one-shot guard, so whichever runs first does the
 * restore.
 */
package app.purchase.menu;

import android.app.Activity;
import android.widget.ScrollView;

import co.peldenex.christellamtf.R;
import co.peldenex.christellamtf.menu.MenuFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function11;

@DebugMetadata(c="co.peldenex.christellamtf.menu.MenuFragment$setScrollPos$1", f="MenuFragment.kt", l={}, m="invokeSuspend")
public final class ScrollPosCoroutine extends SuspendLambda implements Function11<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object> {
    public final MenuFragment fragment;

    public ScrollPosCoroutine(MenuFragment menuFragment, Continuation continuation) {
        // Arity 11 matches the eleven parameters that invoke accepts.
        super(11, continuation);
        this.fragment = menuFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before any state changes.
        ResultKt.throwOnFailure(result);
        // The flag is set before the activity check, so a detached fragment still uses up its one
        // restore.
        if (!this.fragment.layoutReady) {
            this.fragment.layoutReady = true;
            Activity act = this.fragment.getActivity();
            if (act != null) {
                int pos = act.getSharedPreferences("co.peldenex.cmtf", 0).getInt("menu_scroll", 0);
                ((ScrollView) this.fragment.findViewCached(R.id.menu_scroll)).scrollTo(0, pos);
            }
        }
        return Unit.INSTANCE;
    }

    // All eleven arguments are ignored; only the captured fragment is used.
    @Override
    public final Object invoke(Object scope, Object view, Object left, Object top, Object right, Object bottom, Object oldLeft, Object oldTop, Object oldRight, Object oldBottom, Object continuation) {
        // Runs the same one-time restore as invokeSuspend(), directly and without suspending.
        MenuFragment menuFragment = this.fragment;
        Unit unit = Unit.INSTANCE;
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
