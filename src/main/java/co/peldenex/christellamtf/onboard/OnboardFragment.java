/*
 * Onboarding screen that hosts a four-page PaperOnboardingFragment and leads to the menu.
 * onCreateView builds the pages, passes them to the child fragment as arguments, and registers the
 * listeners. Swiping out past the right edge and tapping the done button both navigate with
 * action_onboard_to_menu. Each page change shows the done button only on the last page. This
 * fragment's views are looked up through a cache that onDestroyView empties.
 */
package co.peldenex.christellamtf.onboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import co.peldenex.christellamtf.R;

import com.ramotion.paperonboarding.PaperOnboardingFragment;
import com.ramotion.paperonboarding.PaperOnboardingPage;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnChangeListener;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class OnboardFragment extends Fragment {
    public HashMap viewCache;

    // Finds a view in the fragment's layout by id and caches it; null while the fragment has no view.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_onboard, viewGroup, false);
        PaperOnboardingPage coursePage = new PaperOnboardingPage("Complete Voice Course", "The complete Meridian Method of voice feminisation is available in 3 stages - beginners, intermediate and advanced.", ContextCompat.getColor(requireContext(), R.color.onboard_light), R.drawable.ic_onboard_3stages, R.drawable.onboarding_pager_circle_icon);
        PaperOnboardingPage analysisPage = new PaperOnboardingPage("Analyse Your Voice", "Free voice analysis to help you monitor the progress of your voice.", ContextCompat.getColor(requireContext(), R.color.onboard_dark), R.drawable.ic_onboard_voiceanalysis, R.drawable.onboarding_pager_circle_icon);
        PaperOnboardingPage dailyPage = new PaperOnboardingPage("10 Minutes Per Day", "Use Meridian Voice for 10 minutes a days to learn and practice voice skills wherever and whenever you want.", ContextCompat.getColor(requireContext(), R.color.onboard_light), R.drawable.ic_onboard_10mins, R.drawable.onboarding_pager_circle_icon);
        PaperOnboardingPage questionsPage = new PaperOnboardingPage("Questions?", "Use our help system for frequently asked questions. Send an anonymous message or email with any questions, suggestions or feedback.", ContextCompat.getColor(requireContext(), R.color.onboard_dark), R.drawable.ic_onboard_help, R.drawable.onboarding_pager_circle_icon);
        // Insertion order is the page order, so the pages take positions 0 to 3.
        ArrayList pages = new ArrayList();
        pages.add(coursePage);
        pages.add(analysisPage);
        pages.add(dailyPage);
        pages.add(questionsPage);
        PaperOnboardingFragment onboardingFragment = new PaperOnboardingFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("elements", pages);
        onboardingFragment.setArguments(arguments);
        PaperOnboardingOnRightOutListener onRightOut = new PaperOnboardingOnRightOutListener() {

            @Override
            public final void onRightOut() {
                OnboardFragment onboardFragment = OnboardFragment.this;
                NavController controller = NavHostFragment.findNavController(onboardFragment);
                controller.navigate(R.id.action_onboard_to_menu, null);
            }
        };
        onboardingFragment.setOnRightOutListener(onRightOut);
        PaperOnboardingOnChangeListener onChange = new PaperOnboardingOnChangeListener() {

            @Override
            public final void onPageChanged(int i, int position) {
                // With four pages the last position is 3: position 3 gives visible (0), while
                // position 2 gives 2 < 3 and so invisible (4).
                boolean isLastPage = true;
                if (position < pages.size() - 1) {
                    isLastPage = false;
                }
                ((Button) OnboardFragment.this.findCachedView(R.id.onboard_done)).setVisibility(isLastPage ? 0 : 4);
            }
        };
        onboardingFragment.setOnChangeListener(onChange);
        // The child fragment manager nests the onboarding fragment inside this one, placed into
        // onboard_frame.
        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.onboard_frame, onboardingFragment);
        // commit schedules the transaction instead of running it at once. The done button below is
        // found through inflate rather than findCachedView, because getView() is still null while
        // onCreateView runs.
        transaction.commit();
        ((Button) inflate.findViewById(R.id.onboard_done)).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OnboardFragment onboardFragment = OnboardFragment.this;
                NavController controller = NavHostFragment.findNavController(onboardFragment);
                controller.navigate(R.id.action_onboard_to_menu, null);
            }
        });
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops references to the destroyed hierarchy, so a recreated view is looked up
        // afresh instead of returning stale cached views.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
