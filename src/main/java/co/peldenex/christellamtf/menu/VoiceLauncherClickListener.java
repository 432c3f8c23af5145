/*
 * Dispatches a click to a MyVoiceLauncherView callback: action 0 calls the analyse callback and
 * action 1 the history callback, and a null callback is skipped.
 */
package co.peldenex.christellamtf.menu;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VoiceLauncherClickListener implements View.OnClickListener {
    // Selects which callback of the target view a click invokes
    public final int action;
    public final Object view;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                // Any action other than 0 or 1 throws, since throwing null raises a
                // NullPointerException.
                throw null;
            }

            // The stored view is cast here, so it must be a MyVoiceLauncherView or the click
            // throws ClassCastException.
            Function0<Unit> onHistory = ((MyVoiceLauncherView)this.view).getOnHistory();
            if (onHistory != null) {
                Unit result = onHistory.invoke();
            }
        } else {

            Function0<Unit> onAnalyse = ((MyVoiceLauncherView)this.view).getOnAnalyse();
            if (onAnalyse != null) {
                Unit result = onAnalyse.invoke();
            }
        }
    }
    public VoiceLauncherClickListener(int action, Object view) {
        this.action = action;
        this.view = view;
    }
}
