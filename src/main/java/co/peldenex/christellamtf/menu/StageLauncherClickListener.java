/*
 * Routes a click to one of the callbacks held by a StageLauncherView, choosing it from the action
 * code fixed at construction. The view is cast on every click, so it must be a StageLauncherView.
 * A callback that is still null makes the click do nothing.
 */
package co.peldenex.christellamtf.menu;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StageLauncherClickListener implements View.OnClickListener {
    // Selects which callback of the target view a click invokes
    public final int action;
    /**
     * Held as Object and only cast when clicked, so a wrong type shows up as a ClassCastException
     * on the first click rather than at construction.
     */
    public final Object view;

    @Override
    public final void onClick(View clicked) {
        // Codes 1 and 2 both start the stage with false and code 3 with true; codes 4 and 5 pass
        // practice index 0 and 1.
        switch(this.action) {
            case 0: {
                Function0<Unit> onStartSample = ((StageLauncherView)this.view).getOnStartSample();
                if (onStartSample != null) {
                    Unit result = onStartSample.invoke();
                }
                break;
            }
            case 1: {
                Function1<Boolean, Unit> onStartStage = ((StageLauncherView)this.view).getOnStartStage();
                if (onStartStage != null) {
                    Unit result = onStartStage.invoke(false);
                }
                break;
            }
            case 2: {
                Function1<Boolean, Unit> onStartStage = ((StageLauncherView)this.view).getOnStartStage();
                if (onStartStage != null) {
                    Unit result = onStartStage.invoke(false);
                }
                break;
            }
            case 3: {
                Function1<Boolean, Unit> onStartStage = ((StageLauncherView)this.view).getOnStartStage();
                if (onStartStage != null) {
                    Unit result = onStartStage.invoke(true);
                }
                break;
            }
            case 4: {

                Function1<Integer, Unit> onPracticeSelected = ((StageLauncherView)this.view).getOnPracticeSelected();
                if (onPracticeSelected != null) {
                    Unit result = onPracticeSelected.invoke(0);
                }
                break;
            }
            case 5: {

                Function1<Integer, Unit> onPracticeSelected = ((StageLauncherView)this.view).getOnPracticeSelected();
                if (onPracticeSelected != null) {
                    Unit result = onPracticeSelected.invoke(1);
                }
                break;
            }
            case 6: {

                Function0<Unit> onPurchaseStage = ((StageLauncherView)this.view).getOnPurchaseStage();
                if (onPurchaseStage != null) {
                    Unit result = onPurchaseStage.invoke();
                }
                break;
            }
            default:
                // Throwing null raises a NullPointerException, so any action outside 0 to 6 fails
                // when the view is clicked.
                throw null;
        }

    }

    /**
     * Both values are stored as given with no check, so an invalid action is only detected on
     * click.
     */
    public StageLauncherClickListener(int action, Object view) {
        this.action = action;
        this.view = view;
    }
}
