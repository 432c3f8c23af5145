// Stand-in for Anko's org.jetbrains.anko.RelativeLayoutLayoutParamsHelpersKt (Anko is not served
// by a registry): only the members this app calls (below), written from the callers.
package org.jetbrains.anko;

import android.view.View;
import android.widget.RelativeLayout;

public final class RelativeLayoutLayoutParamsHelpersKt {
    private RelativeLayoutLayoutParamsHelpersKt() {
    }

    /**
     * Places the owner of params below view. A view without an id gets a fresh one, since a
     * RelativeLayout rule can only name a view by id.
     */
    public static void below(RelativeLayout.LayoutParams params, View view) {
        if (params == null) {
            throw new NullPointerException("params");
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        params.addRule(RelativeLayout.BELOW, view.getId());
    }
}
