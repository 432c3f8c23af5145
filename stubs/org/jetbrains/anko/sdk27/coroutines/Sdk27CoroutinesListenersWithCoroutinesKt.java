// Stand-in for Anko's org.jetbrains.anko.sdk27.coroutines.Sdk27CoroutinesListenersWithCoroutinesKt
// (Anko is not served by a registry): only the members this app calls (onClick, onLayoutChange),
// written from the callers.
package org.jetbrains.anko.sdk27.coroutines;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class Sdk27CoroutinesListenersWithCoroutinesKt {
    private Sdk27CoroutinesListenersWithCoroutinesKt() {
    }

    /**
     * Sets v's click listener. Each click launches handler(scope, clickedView, continuation) as a
     * new coroutine in GlobalScope on context, or on Dispatchers.Main when context is null, so
     * the handler runs on a later turn of the main looper, not inside performClick.
     */
    public static void onClick(
            View v,
            CoroutineContext context,
            Function3<? super CoroutineScope, ? super View, ? super Continuation<? super Unit>, ?> handler) {
        if (v == null) {
            throw new NullPointerException("v");
        }
        if (handler == null) {
            throw new NullPointerException("handler");
        }
        final CoroutineContext dispatchOn = context != null ? context : Dispatchers.getMain();
        v.setOnClickListener(clicked -> BuildersKt.launch(
                GlobalScope.INSTANCE,
                dispatchOn,
                CoroutineStart.DEFAULT,
                // A plain Function2 is run as the coroutine body by kotlinx.coroutines.
                (scope, continuation) -> handler.invoke(scope, clicked, continuation)));
    }

    /**
     * Sets v's layout-change listener. Each layout change launches
     * handler(scope, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom,
     * continuation) as a new coroutine in GlobalScope on context, or on Dispatchers.Main when
     * context is null.
     */
    public static void onLayoutChange(
            View v,
            CoroutineContext context,
            Function11<? super CoroutineScope, ? super View, ? super Integer, ? super Integer,
                    ? super Integer, ? super Integer, ? super Integer, ? super Integer,
                    ? super Integer, ? super Integer, ? super Continuation<? super Unit>, ?> handler) {
        if (v == null) {
            throw new NullPointerException("v");
        }
        if (handler == null) {
            throw new NullPointerException("handler");
        }
        final CoroutineContext dispatchOn = context != null ? context : Dispatchers.getMain();
        v.addOnLayoutChangeListener((changed, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> BuildersKt.launch(
                GlobalScope.INSTANCE,
                dispatchOn,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> handler.invoke(scope, changed, left, top, right, bottom,
                        oldLeft, oldTop, oldRight, oldBottom, continuation)));
    }
}
