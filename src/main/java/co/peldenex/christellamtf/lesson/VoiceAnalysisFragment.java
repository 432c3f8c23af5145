/*
 * Offers two buttons that lead to assessments: one opens the questionnaire and the other opens the
 * voice reading. onViewCreated binds each button to a coroutine click handler run on the main
 * dispatcher. The handlers are inner SuspendLambda classes that reach the fragment through
 * VoiceAnalysisFragment.this. The voice reading depends on shared ResultsStore state: it opens
 * only after at least one record exists, and before navigating it copies the newest record's
 * questionnaire answers into the running tally. Views are cached by id in viewCache until the view
 * is destroyed.
 */
package co.peldenex.christellamtf.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.fragment.NavHostFragment;

import co.peldenex.christellamtf.R;

import app.results.ResultsStore;
import app.results.SessionRecord;

import java.util.HashMap;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.anko.sdk27.coroutines.Sdk27CoroutinesListenersWithCoroutinesKt;

/** Select a voice recording method
 *
 */
public final class VoiceAnalysisFragment extends Fragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewCache exists only after findCachedView has run once, so it may be null here.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_analysis, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is attached by the time onViewCreated runs, so findCachedView can search
        // getView() for the buttons.
        Button assessmentFull = (Button) findCachedView(R.id.assessment_full);
        // Each handler is built with a null continuation, and the onClick helper runs it on the
        // main dispatcher, which is where navigation has to happen.
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(assessmentFull, Dispatchers.getMain(), new OpenQuestionaire(null));
        Button assessmentVoice = (Button) findCachedView(R.id.assessment_voice);
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(assessmentVoice, Dispatchers.getMain(), new OpenVoiceReading(null));
    }

    /**
     * Id-to-view cache for the current view hierarchy; it is emptied in onDestroyView so that a
     * new view is searched afresh.
     */
    public HashMap viewCache;

    /**
     * Searches the root view only when the id is not cached yet, and returns null while the
     * fragment has no view.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View v = (View) viewCache.get(id);
        if (v == null) {
            View root = getView();
            if (root == null) return null;
            v = root.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    /**
     * Opens the questionnaire. invoke and invokeSuspend do the same navigation.
     */
    @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceAnalysisFragment$onViewCreated$1",
            f = "VoiceAnalysisFragment.kt", l = {}, m = "invokeSuspend")
    final class OpenQuestionaire
            extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        @Override
        public final Object invoke(Object scope, Object view, Object continuation) {
            VoiceAnalysisFragment fragment = VoiceAnalysisFragment.this;
            Unit unit = Unit.INSTANCE;
            // Navigates by action id, so the target destination comes from the navigation graph.
            NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.action_assessment_to_questionaire));
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object o) {
            // If the coroutine resumed with a failure, this rethrows it before any navigation
            // takes place.
            ResultKt.throwOnFailure(o);

            VoiceAnalysisFragment fragment = VoiceAnalysisFragment.this;
            {
                NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.action_assessment_to_questionaire));
            }
            return Unit.INSTANCE;
        }

        public OpenQuestionaire(Continuation p1) {
            super(3, p1);
        }
    }

    /**
     * Opens the voice reading only when ResultsStore already holds a completed session; invoke and
     * invokeSuspend run the same steps.
     */
    @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceAnalysisFragment$onViewCreated$2",
            f = "VoiceAnalysisFragment.kt", l = {}, m = "invokeSuspend")
    final class OpenVoiceReading
            extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        @Override
        public final Object invoke(Object scope, Object view, Object continuation) {
            Fragment fragment = VoiceAnalysisFragment.this;
            Unit unit = Unit.INSTANCE;

            ResultsStore resultsStore = ResultsStore.INSTANCE;
            // With no stored records there are no questionnaire answers to reuse, so the user is
            // asked to take the full assessment first and nothing navigates.
            if (resultsStore.records.isEmpty()) {
                FragmentActivity it = fragment.getActivity();
                // getActivity is null when the fragment is detached, and then the alert is
                // skipped.
                if (it != null) {
                    app.ui.Alerts.show(it, "Full Assessment", "Please complete the full assessment at least once.");
                }
            } else {
                if (!resultsStore.records.isEmpty()) {
                    SessionRecord tally = resultsStore.tally;
                    List<SessionRecord> list = resultsStore.records;
                    // The newest record sits last in the list. For example, with three records,
                    // size() - 1 is 2, so the third record's answers become the tally's answers
                    // for the coming reading.
                    tally.questionnaire = list.get(list.size() - 1).questionnaire;
                }
                // Navigation comes after the tally update, so the reading screen starts with the
                // answers already copied in.
                NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.action_assessment_to_voice_reading));
            }
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object o) {
            ResultKt.throwOnFailure(o);

            ResultsStore resultsStore = ResultsStore.INSTANCE;
            // Same check as invoke: without a stored record the alert is shown and the user stays
            // on this screen.
            if (resultsStore.records.isEmpty()) {
                FragmentActivity it = VoiceAnalysisFragment.this.getActivity();
                if (it != null) {
                    app.ui.Alerts.show(it, "Full Assessment", "Please complete the full assessment at least once.");
                }
            } else {
                if (!resultsStore.records.isEmpty()) {
                    SessionRecord tally = resultsStore.tally;
                    List<SessionRecord> list = resultsStore.records;
                    // The last record is the newest, and its questionnaire array is assigned to
                    // the tally as-is.
                    SessionRecord tmp = list.get(list.size() - 1);
                    tally.questionnaire = tmp.questionnaire;
                }
                VoiceAnalysisFragment fragment = VoiceAnalysisFragment.this;
                {
                    NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.action_assessment_to_voice_reading));
                }
            }
            return Unit.INSTANCE;
        }

        // The 3 is the arity of Function3, matching the handler's scope, clicked view and
        // continuation.
        public OpenVoiceReading(Continuation p1) {
            super(3, p1);
        }
    }
}
