// Stand-in for Anko's org.jetbrains.anko._LinearLayout (Anko is not served by a registry): only
// the members this app calls, written from the callers.
package org.jetbrains.anko;

import android.content.Context;
import android.widget.LinearLayout;

/** A LinearLayout that view-building code creates in code and fills with children. */
public class _LinearLayout extends LinearLayout {
    public _LinearLayout(Context ctx) {
        super(ctx);
    }
}
