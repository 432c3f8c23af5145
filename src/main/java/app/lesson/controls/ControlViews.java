package app.lesson.controls;

import android.content.Context;
import android.view.ViewManager;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Anko-style builders for the lesson controls.
 */
public final class ControlViews {
    private ControlViews() {
    }

    /**
     * Builds a MediaControls inside parent, runs init on it, then adds it to parent.
     *
     * @param theme style resource for the view's context; 0 keeps the parent's context
     * @param mask  default-argument bits: bit 0 set means theme is left out and 0 is used
     */
    public static MediaControls createControls(ViewManager parent, int theme,
            Function1<? super MediaControls, Unit> init, int mask) {
        if ((mask & 1) != 0) {
            theme = 0;
        }
        Context ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(parent), theme);
        MediaControls view = new MediaControls(ctx);
        init.invoke(view);
        AnkoInternals.addView(parent, view);
        return view;
    }
}
