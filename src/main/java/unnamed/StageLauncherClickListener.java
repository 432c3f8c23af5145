package unnamed;

import android.view.View;

import co.peldenex.christellamtf.menu.StageLauncherView;

import k.h_2;
import k.m.a.l_2;

/**
 * Click handler for a StageLauncherView, with one instance per button; action picks both the
 * callback and its argument.
 */
public final class StageLauncherClickListener implements View.OnClickListener {
    // Selects which callback of the target view a click invokes
    public final int action;
    public final Object view;

    @Override
    public final void onClick(View clicked) {
        // Actions 1 and 2 both pass false to the getOnStartStage callback and action 3 passes
        // true. Actions 4 and 5 pass 0 and 1 to getOnPracticeSelected.
        switch(this.action) {
            case 0: {
                k.m.a.a<h_2> onStartSample = ((StageLauncherView)this.view).getOnStartSample();
                // Each case does nothing when the view has no callback set, and every result is
                // discarded.
                if (onStartSample != null) {
                    h_2 result = onStartSample.a();
                }
                break;
            }
            case 1: {
                l_2<Boolean, h_2> onStartStage = ((StageLauncherView)this.view).getOnStartStage();
                if (onStartStage != null) {
                    h_2 result = onStartStage.e(false);
                }
                break;
            }
            case 2: {
                l_2<Boolean, h_2> onStartStage = ((StageLauncherView)this.view).getOnStartStage();
                if (onStartStage != null) {
                    h_2 result = onStartStage.e(false);
                }
                break;
            }
            case 3: {
                l_2<Boolean, h_2> onStartStage = ((StageLauncherView)this.view).getOnStartStage();
                if (onStartStage != null) {
                    h_2 result = onStartStage.e(true);
                }
                break;
            }
            case 4: {

                l_2<Integer, h_2> onPracticeSelected = ((StageLauncherView)this.view).getOnPracticeSelected();
                if (onPracticeSelected != null) {
                    h_2 result = onPracticeSelected.e(0);
                }
                break;
            }
            case 5: {

                l_2<Integer, h_2> onPracticeSelected = ((StageLauncherView)this.view).getOnPracticeSelected();
                if (onPracticeSelected != null) {
                    h_2 result = onPracticeSelected.e(1);
                }
                break;
            }
            case 6: {

                k.m.a.a<h_2> onPurchaseStage = ((StageLauncherView)this.view).getOnPurchaseStage();
                if (onPurchaseStage != null) {
                    h_2 result = onPurchaseStage.a();
                }
                break;
            }
            default:
                // The constructor accepts any int, so actions outside 0..6 only fail here on
                // click, with a NullPointerException.
                throw null;
        }

    }

    /**
     * view is cast to StageLauncherView on each click, so a wrong type fails then with
     * ClassCastException.
     */
    public StageLauncherClickListener(int action, Object view) {
        this.action = action;
        this.view = view;
    }
}
