package unnamed;

import android.view.View;

import co.peldenex.christellamtf.menu.MyVoiceLauncherView;

import k.h_2;

/**
 * Click handler for a MyVoiceLauncherView: action 0 routes to getOnAnalyse and action 1 to
 * getOnHistory.
 */
public final class VoiceLauncherClickListener implements View.OnClickListener {
    // Selects which callback of the target view a click invokes
    public final int action;
    public final Object view;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                // Any other action throws NullPointerException on click, not at construction.
                throw null;
            }

            k.m.a.a<h_2> onHistory = ((MyVoiceLauncherView)this.view).getOnHistory();
            // An unset callback makes the click a no-op.
            if (onHistory != null) {
                h_2 result = onHistory.a();
            }
        } else {

            k.m.a.a<h_2> onAnalyse = ((MyVoiceLauncherView)this.view).getOnAnalyse();
            if (onAnalyse != null) {
                h_2 result = onAnalyse.a();
            }
        }
    }
    public VoiceLauncherClickListener(int action, Object view) {
        this.action = action;
        this.view = view;
    }
}
