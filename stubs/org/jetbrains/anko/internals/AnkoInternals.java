// Stand-in for Anko's org.jetbrains.anko.internals.AnkoInternals (Anko is not served by a
// registry): only the members this app calls, written from the callers.
package org.jetbrains.anko.internals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

/** Helpers the view-building code uses to create children inside a parent layout. */
public final class AnkoInternals {
    private AnkoInternals() {
    }

    /** Appends view as the last child of manager. */
    public static void addView(ViewManager manager, View view) {
        if (manager == null) {
            throw new NullPointerException("manager");
        }
        if (view == null) {
            throw new NullPointerException("view");
        }
        if (manager instanceof ViewGroup) {
            ((ViewGroup) manager).addView(view);
            return;
        }
        // Any other ViewManager needs explicit params; the view's own ones win when set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        manager.addView(view, params);
    }

    /** The context new children of manager are built with. */
    public static Context getContext(ViewManager manager) {
        if (manager instanceof ViewGroup) {
            return ((ViewGroup) manager).getContext();
        }
        if (manager instanceof View) {
            return ((View) manager).getContext();
        }
        throw new IllegalArgumentException(manager + " is neither a ViewGroup nor a View");
    }

    /** ctx itself when theme is 0, otherwise ctx wrapped so that it applies theme. */
    public static Context wrapContextIfNeeded(Context ctx, int theme) {
        if (ctx == null) {
            throw new NullPointerException("ctx");
        }
        if (theme == 0) {
            return ctx;
        }
        return new ContextThemeWrapper(ctx, theme);
    }
}
