/*
 * onCreateView adds the intro card, one card per loaded stage and the voice card to a vertical
 * list. It wires each stage card's callbacks to the presenter together with that card's stage
 * index. It then sets up the BillingManager and PurchasePresenter, gives the presenter this view,
 * connects billing with the presenter as its callbacks, and draws the first stage states. The
 * presenter answers through the PurchaseView methods below, which redraw cards or navigate to a
 * lesson. onPause saves the scroll position, and onDestroyView detaches from the presenter and
 * clears the view cache.
 */
package co.peldenex.christellamtf.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.lesson.LessonData;
import app.lesson.LessonLoader;
import app.lesson.state.LessonStateModel;
import app.main.lesson.AppGlobals;
import app.main.lesson.BillingManager;
import app.purchase.menu.ActionMenuToLesson;
import app.purchase.menu.PurchasePresenter;
import app.purchase.menu.PurchaseView;
import app.purchase.menu.ScrollPosCoroutine;
import app.ui.Alerts;

import co.peldenex.christellamtf.R;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.anko.sdk27.coroutines.Sdk27CoroutinesListenersWithCoroutinesKt;

/**
 * The menu: the intro card, one card per stage and the voice card. It is the PurchaseView that
 * PurchasePresenter drives.
 */
public final class MenuFragment extends Fragment implements PurchaseView {
    public PurchasePresenter presenter;
    public StageLauncherView[] stages;
    /** Set once the saved scroll position has been restored (see ScrollPosCoroutine). */
    public boolean layoutReady;
    /**
     * The keys are boxed view ids. Clearing it in onDestroyView stops views of an old layout from
     * being returned.
     */
    public HashMap viewCache;

    // Finds a view in the fragment's layout by id and caches it; null while there is no view.
    public View findViewCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        // A null entry, for an id the layout lacks, is looked up again on the next call, since it
        // reads the same as a miss.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // getView is null before onCreateView returns and after the view is destroyed, and
            // nothing is cached then.
            if (root == null)
                return null;
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        LinearLayout list = root.findViewById(R.id.menu_list);

        IntroLauncherView intro = new IntroLauncherView(requireContext(), null);
        intro.setOnClickListener(v -> navigate(R.id.action_menu_to_intro));
        list.addView(intro);

        // Holds one card colour per stage, in stage order.
        int[] colors = {R.color.stage_1, R.color.stage_2, R.color.stage_3};
        stages = new StageLauncherView[LessonLoader.lessons.length];
        for (int i = 0; i < stages.length; i++) {
            // Each lambda captures its own copy, so every card reports its own stage, not the
            // final loop value.
            final int stage = i;
            LessonData data = LessonLoader.lessons[i];
            StageLauncherView card = new StageLauncherView(requireContext(), null);
            card.setTitleAndBackground(data.name, ContextCompat.getColor(requireContext(), colors[i]));
            card.setDescription(data.lesson.intro.text);
            for (int p = 0; p < card.getPractices().length; p++)
                card.setPracticeButton(p, data.practices[p].name, p == 0 ? R.drawable.ic_practice_1 : R.drawable.ic_practice_2);
            card.setOnStartSample(() -> { presenter.startSample(stage); return Unit.INSTANCE; });
            // The card's resume flag is passed through, so the presenter can tell continuing from
            // restarting.
            card.setOnStartStage(resume -> { presenter.unlockStage(requireActivity(), stage, resume); return Unit.INSTANCE; });
            card.setOnPracticeSelected(num -> { presenter.startPractice(requireActivity(), stage, num); return Unit.INSTANCE; });
            card.setOnPurchaseStage(() -> { presenter.purchaseStage(requireActivity(), stage); return Unit.INSTANCE; });
            // Every card starts in Demo until the presenter calls setStageState.
            card.setState(StageLauncherView.StageState.Demo);
            stages[i] = card;
            list.addView(card);
        }

        MyVoiceLauncherView voice = new MyVoiceLauncherView(requireContext(), null);
        voice.setOnAnalyse(() -> { navigate(R.id.action_menu_to_voice_analysis); return Unit.INSTANCE; });
        voice.setOnHistory(() -> { navigate(R.id.action_menu_to_voice_history); return Unit.INSTANCE; });
        list.addView(voice);

        // ScrollPosCoroutine runs on the main dispatcher at each layout change of the scroll view.
        Sdk27CoroutinesListenersWithCoroutinesKt.onLayoutChange(root.findViewById(R.id.menu_scroll), Dispatchers.getMain(), new ScrollPosCoroutine(this, null));

        // The model reads lesson progress from the shared preferences that MainActivity set up.
        LessonStateModel lessonStateModel = new LessonStateModel();
        lessonStateModel.prefs = AppGlobals.prefs;
        BillingManager billing = new BillingManager(requireContext());
        presenter = new PurchasePresenter(billing, lessonStateModel);
        // The view is set before connect, so the presenter has a screen to draw on when billing
        // calls back.
        presenter.view = this;
        billing.connect(presenter);
        // This first draw happens before billing has answered; showSkuDetails redraws once
        // licences are known.
        presenter.refreshStages();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll offset is saved under "menu_scroll" in the same file as AppGlobals.prefs, and
        // apply writes it without blocking.
        requireActivity().getSharedPreferences("co.peldenex.cmtf", 0).edit()
                .putInt("menu_scroll", ((ScrollView) findViewCached(R.id.menu_scroll)).getScrollY()).apply();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the presenter holds no reference to the destroyed view.
        presenter.view = null;
        presenter.licensing.destroy();
        if (viewCache != null)
            viewCache.clear();
    }

    private void navigate(int action) {
        NavHostFragment.findNavController(this).navigate(action);
    }

    private void navigateToLesson(ActionMenuToLesson directions) {
        NavHostFragment.findNavController(this).navigate(directions);
    }

    @Override
    public void showSkuDetails(int stage, boolean anyMode, SkuDetails skuDetails) {
        // Details follow the licence check, so the stage states are known now: redraw them.
        presenter.refreshStages();
        // A licensed stage needs no purchase text.
        stages[stage].setPurchaseText(anyMode ? "" : "Purchase " + skuDetails.getTitle() + " for " + skuDetails.getPrice());
    }

    @Override
    public void showSampleAvailable(int stage) {
        navigateToLesson(new ActionMenuToLesson(stage, true, false, false, 0));
    }

    @Override
    public void showError(String title, String msg) {
        Alerts.show(requireActivity(), title, msg);
    }

    @Override
    public void onStageStarted(int stage, boolean continueLesson) {
        navigateToLesson(new ActionMenuToLesson(stage, false, continueLesson, true, 0));
    }

    @Override
    public void onPurchaseStarted(int stage) {
        // The store shows its own purchase flow; the presenter redraws the stages after this.
    }

    @Override
    public void onPracticeStarted(int stage, int step) {
        navigateToLesson(new ActionMenuToLesson(stage, false, false, false, step));
    }

    @Override
    public void setStageState(int stage, boolean anyMode, boolean fullMode) {
        StageLauncherView card = stages[stage];
        // If anyMode is false the card shows Demo; if it is true, fullMode picks ResumeRestart and
        // otherwise Start.
        card.setState(!anyMode ? StageLauncherView.StageState.Demo
                : fullMode ? StageLauncherView.StageState.ResumeRestart : StageLauncherView.StageState.Start);
        // Practice buttons are enabled only when anyMode is true.
        for (TitledImageButton practice : card.getPractices())
            practice.setEnabled(anyMode);
    }
}
