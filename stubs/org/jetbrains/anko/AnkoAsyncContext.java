// Stand-in for Anko's org.jetbrains.anko.AnkoAsyncContext (Anko is not served by a registry):
// only the members this app calls, written from the callers.
package org.jetbrains.anko;

import java.lang.ref.WeakReference;

/**
 * Handed to a doAsync task. It holds the receiver weakly, so a background task does not keep an
 * Activity or presenter alive.
 */
public final class AnkoAsyncContext<T> {
    private final WeakReference<T> weakRef;

    public AnkoAsyncContext(WeakReference<T> weakRef) {
        if (weakRef == null) {
            throw new NullPointerException("weakRef");
        }
        this.weakRef = weakRef;
    }

    public WeakReference<T> getWeakRef() {
        return weakRef;
    }
}
