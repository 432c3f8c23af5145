// Stand-in for Anko's org.jetbrains.anko._RelativeLayout (Anko is not served by a registry):
// only the members this app calls, written from the callers.
package org.jetbrains.anko;

import android.content.Context;
import android.widget.RelativeLayout;

/** A RelativeLayout that view-building code creates in code and fills with children. */
public class _RelativeLayout extends RelativeLayout {
    public _RelativeLayout(Context ctx) {
        super(ctx);
    }
}
