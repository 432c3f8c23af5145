// Stand-in for Anko's coroutine listeners in org.jetbrains.anko.sdk27.coroutines (Anko is not
// served by a registry): only the members this app calls (onClick, onLayoutChange), written from
// the callers. Java calls them on Sdk27CoroutinesListenersWithCoroutinesKt.
@file:JvmName("Sdk27CoroutinesListenersWithCoroutinesKt")

package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Sets the click listener. Each click launches handler(clickedView) as a new coroutine in
 * GlobalScope on context, so the handler runs on a later turn of the main looper, not inside
 * performClick.
 */
fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

/**
 * Adds a layout-change listener. Each layout change launches handler with the view and its new
 * and old bounds as a new coroutine in GlobalScope on context.
 */
fun View.onLayoutChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) -> Unit
) {
    addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        GlobalScope.launch(context) {
            handler(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }
}
