package co.peldenex.christellamtf.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import co.peldenex.christellamtf.R;

import app.results.ResultsStore;
import app.results.SessionRecord;

import java.util.HashMap;
import java.util.List;

import k.k.d_2;
import k.k.i.a;
import k.k.j.a.e_2;
import k.k.j.a.h_2;
import k.m.a.q;

/** Select a voice recording method
 *
 */
public final class VoiceAnalysisFragment extends Fragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop cached views of the destroyed hierarchy so the next view is looked up fresh.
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

        // Each button gets its own click handler object, defined below.
        Button assessmentFull = (Button) findCachedView(R.id.assessment_full);
        h.f.c.a.z(assessmentFull, null, new OpenQuestionaire(null), 1);
        Button assessmentVoice = (Button) findCachedView(R.id.assessment_voice);
        h.f.c.a.z(assessmentVoice, null, new OpenVoiceReading(null), 1);
    }

    public HashMap viewCache;

    /**
     * Looks up a view by id once and caches it until onDestroyView. Returns null while no view
     * exists, and a null result is looked up again next time.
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
     * Opens the questionnaire. e and i do the same navigation.
     */
    @e_2(c = "co.peldenex.christellamtf.lesson.VoiceAnalysisFragment$onViewCreated$1",
            f = "VoiceAnalysisFragment.kt", l = {}, m = "invokeSuspend")
    final class OpenQuestionaire
            extends h_2 implements q {
        @Override
        public final Object e(Object p1, Object p2, Object p3) {
            d_2 continuation = (d_2) p3;
            VoiceAnalysisFragment fragment = VoiceAnalysisFragment.this;
            continuation.d();
            k.h_2 unit = k.h_2.a;
            a suspended = a.COROUTINE_SUSPENDED;
            h.f.c.a.M(unit);
            g.h.b.f_2.s(fragment).g(new g.r.a(R.id.action_assessment_to_questionaire));
            return unit;
        }

        @Override
        public final Object i(Object o) {
            a suspended = a.COROUTINE_SUSPENDED;
            h.f.c.a.M(o);

            VoiceAnalysisFragment fragment = VoiceAnalysisFragment.this;
            {
                g.h.b.f_2.s(fragment).g(new g.r.a(R.id.action_assessment_to_questionaire));
            }
            return k.h_2.a;
        }

        public OpenQuestionaire(d_2 p1) {
            super(3, p1);
        }
    }

    /**
     * Opens the voice-only reading. It needs at least one stored record, because it reuses that
     * record's questionnaire answers instead of asking again.
     */
    @e_2(c = "co.peldenex.christellamtf.lesson.VoiceAnalysisFragment$onViewCreated$2",
            f = "VoiceAnalysisFragment.kt", l = {}, m = "invokeSuspend")
    final class OpenVoiceReading
            extends h_2 implements q {
        @Override
        public final Object e(Object p1, Object p2, Object p3) {
            d_2 continuation = (d_2) p3;
            Fragment fragment = VoiceAnalysisFragment.this;
            continuation.d();
            k.h_2 unit = k.h_2.a;
            a suspended = a.COROUTINE_SUSPENDED;
            h.f.c.a.M(unit);

            ResultsStore resultsStore = ResultsStore.INSTANCE;
            // With no records there are no answers to reuse. The user is asked to do the full
            // assessment first and stays on this screen.
            if (resultsStore.records.isEmpty()) {
                g.l.b.m_2 it = fragment.getActivity();
                // With no activity, no message is shown and nothing else happens.
                if (it != null) {
                    g.s.a.f(it, "Full Assessment", "Please complete the full assessment at least once.");
                }
            } else {
                if (!resultsStore.records.isEmpty()) {
                    SessionRecord tally = resultsStore.tally;
                    List<SessionRecord> list = resultsStore.records;
                    // Take the last record in the list. With 3 records this is index 2.
                    tally.questionnaire = list.get(list.size() - 1).questionnaire;
                }
                g.h.b.f_2.s(fragment).g(new g.r.a(R.id.action_assessment_to_voice_reading));
            }
            return unit;
        }

        @Override
        public final Object i(Object o) {
            a suspended = a.COROUTINE_SUSPENDED;
            h.f.c.a.M(o);

            ResultsStore resultsStore = ResultsStore.INSTANCE;
            // With no records there are no answers to reuse. The user is asked to do the full
            // assessment first and stays on this screen.
            if (resultsStore.records.isEmpty()) {
                g.l.b.m_2 it = VoiceAnalysisFragment.this.getActivity();
                if (it != null) {
                    g.s.a.f(it, "Full Assessment", "Please complete the full assessment at least once.");
                }
            } else {
                if (!resultsStore.records.isEmpty()) {
                    SessionRecord tally = resultsStore.tally;
                    List<SessionRecord> list = resultsStore.records;
                    // Take the last record in the list. With 3 records this is index 2.
                    SessionRecord tmp = list.get(list.size() - 1);
                    tally.questionnaire = tmp.questionnaire;
                }
                VoiceAnalysisFragment fragment = VoiceAnalysisFragment.this;
                {
                    g.h.b.f_2.s(fragment).g(new g.r.a(R.id.action_assessment_to_voice_reading));
                }
            }
            return k.h_2.a;
        }

        public OpenVoiceReading(d_2 p1) {
            super(3, p1);
        }
    }
}
