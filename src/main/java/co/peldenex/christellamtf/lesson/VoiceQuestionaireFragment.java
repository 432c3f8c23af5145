/*
 * Walks the user through a fixed list of questions one at a time and stores a score from 0 to 4
 * for each. Five buttons each pass a fixed score to recordAnswer. recordAnswer writes the score at
 * answerIndex, advances the index and calls showQuestion. showQuestion either displays the next
 * question with an "n / total" header or, once every question is answered, puts the answers into
 * ResultsStore's tally and navigates to the reading step. onCreateView also counts each opening
 * and logs it to analytics when analytics is set up.
 */
package co.peldenex.christellamtf.lesson;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import co.peldenex.christellamtf.R;

import app.main.lesson.AppGlobals;
import app.results.ResultsStore;

import java.util.HashMap;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.anko.sdk27.coroutines.Sdk27CoroutinesListenersWithCoroutinesKt;

/**
 * Allow users to complete a survey designed for voice feminization tracking.
 */
final public class VoiceQuestionaireFragment extends Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is created lazily, so it is null if no view was looked up.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Declare arrays to store questions and answers
    public final String[] questions = {
            "I feel comfortable when talking to friends and family",
            "I feel comfortable when talking to strangers",
            "I use my voice in social situations",
            "My throat feels comfortable when I speak",
            "I feel my voice is perceived as female in face to face interactions",
            "I feel my voice is perceived as female when I use the telephone",
            "I know how to change my voice to sound more female",
            "I'm happy with the pitch of my voice",
            "I know how to vary the pitch of my voice",
            "Overall I feel my voice is as feminine as I'd like it to be"
    };

    /**
     * Holds one slot per question, in question order. Every slot starts at 0, which is also the
     * very unhappy score.
     */
    public final int[] answers = new int[questions.length];
    /**
     * Index of the question now shown and of the next slot to fill; it reaches questions.length
     * once every question has been answered.
     */
    public int answerIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voice_questionaire, container, false);
        // Each button gets its own handler with a fixed score, from 0 for very unhappy to 4 for
        // very happy. The handlers run on the main dispatcher because recordAnswer updates views
        // and may navigate.
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(root.findViewById(R.id.questionaire_very_unhappy), Dispatchers.getMain(), new AnswerVeryUnhappy(null));
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(root.findViewById(R.id.questionaire_unhappy), Dispatchers.getMain(), new AnswerUnhappy(null));
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(root.findViewById(R.id.questionaire_neutral), Dispatchers.getMain(), new AnswerNeutral(null));
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(root.findViewById(R.id.questionaire_happy), Dispatchers.getMain(), new AnswerHappy(null));
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(root.findViewById(R.id.questionaire_very_happy), Dispatchers.getMain(), new AnswerVeryHappy(null));

        // Track usage
        FirebaseAnalytics analytics;
        // The assignment sits inside the condition, so tracking happens only when the shared
        // analytics instance exists.
        if ((analytics = AppGlobals.analytics) != null) {
            Bundle firebaseBundle = new Bundle();

            // If prefs is missing, the event is still logged, with a count of 0.
            int times = 0;
            SharedPreferences prefs = AppGlobals.prefs;
            if (prefs != null) {
                // The stored count is read, incremented and written back with apply, so the first
                // opening logs times = 1 and the second logs 2.
                times = prefs.getInt("questionaire", 0);
                times++;
                prefs.edit().putInt("questionaire", times).apply();
            }
            firebaseBundle.putInt("times", times);

            // Logs one event per view creation, carrying the running count in the bundle.
            analytics.logEvent("questionaire", firebaseBundle);
        }

        return root;
    }

    /**
     * The click handlers call this with the fragment and a score. The index moves forward before
     * showQuestion runs, so after the tenth answer answerIndex is 10 and showQuestion takes the
     * finishing branch.
     */
    public static final void recordAnswer(VoiceQuestionaireFragment fragment, int value) {
        fragment.answers[fragment.answerIndex] = value;
        fragment.answerIndex++;
        fragment.showQuestion();
    }

    /**
     * answerIndex decides between showing a question and finishing the survey.
     */
    public final void showQuestion() {
        if (answerIndex < questions.length) {
            if (answerIndex < questions.length) {
                final TextView view = (TextView) findCachedView(R.id.questionaire_text);
                view.setText(questions[answerIndex]);

                // The header shows 1-based progress: with answerIndex 0 and ten questions it reads
                // 1 / 10.
                String header = String.format(Locale.getDefault(), "%d / %d", answerIndex + 1, questions.length);
                TextView header_view = (TextView) findCachedView(R.id.questionaire_header);
                header_view.setText(header);
            }
        } else {
            ResultsStore resultsStore = ResultsStore.INSTANCE;
            // The tally receives this fragment's own array, not a copy, as plain Java array
            // assignment.
            resultsStore.tally.questionnaire = answers;
            NavController controller = NavHostFragment.findNavController(this);
            // Continues to the reading step once the answers are stored.
            controller.navigate(new ActionOnlyNavDirections(R.id.action_questionaire_to_reading));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after the view exists, so findCachedView can find the text views; on the first
        // start answerIndex is 0 and the first question appears.
        showQuestion();
    }

    /**
     * Records 0 (very unhappy). invoke and invokeSuspend both do this.
     */
    @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceQuestionaireFragment$onCreateView$1",
            f = "VoiceQuestionaireFragment.kt", l = {}, m = "invokeSuspend")
    final class AnswerVeryUnhappy
            extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        @Override
        public final Object invoke(Object scope, Object view, Object continuation) {
            VoiceQuestionaireFragment fragment = VoiceQuestionaireFragment.this;
            Unit unit = Unit.INSTANCE;
            VoiceQuestionaireFragment.recordAnswer(fragment, 0);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object o) {
            // A failed resumption is rethrown before any score is recorded.
            ResultKt.throwOnFailure(o);

            VoiceQuestionaireFragment.recordAnswer(VoiceQuestionaireFragment.this, 0);
            return Unit.INSTANCE;
        }

        public AnswerVeryUnhappy(Continuation p1) {
            // The 3 is the arity of Function3, matching the handler's scope, view and
            // continuation.
            super(3, p1);
        }
    }

    /**
     * Records 1 (unhappy). invoke and invokeSuspend both do this.
     */
    @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceQuestionaireFragment$onCreateView$2",
            f = "VoiceQuestionaireFragment.kt", l = {}, m = "invokeSuspend")
    final class AnswerUnhappy
            extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        @Override
        public final Object invoke(Object scope, Object view, Object continuation) {
            VoiceQuestionaireFragment fragment = VoiceQuestionaireFragment.this;
            Unit unit = Unit.INSTANCE;
            VoiceQuestionaireFragment.recordAnswer(fragment, 1);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object o) {
            ResultKt.throwOnFailure(o);

            VoiceQuestionaireFragment.recordAnswer(VoiceQuestionaireFragment.this, 1);
            return Unit.INSTANCE;
        }

        public AnswerUnhappy(Continuation p1) {
            super(3, p1);
        }
    }

    /**
     * Records 2 (neutral). invoke and invokeSuspend both do this.
     */
    @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceQuestionaireFragment$onCreateView$3",
            f = "VoiceQuestionaireFragment.kt", l = {}, m = "invokeSuspend")
    final class AnswerNeutral
            extends SuspendLambda implements Function3<Object, Object, Object, Object> {

        @Override
        public final Object invoke(Object scope, Object view, Object continuation) {
            VoiceQuestionaireFragment fragment = VoiceQuestionaireFragment.this;
            Unit unit = Unit.INSTANCE;
            VoiceQuestionaireFragment.recordAnswer(fragment, 2);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object value) {
            // As in the other handlers, a failure is rethrown before the neutral score is stored.
            ResultKt.throwOnFailure(value);

            VoiceQuestionaireFragment.recordAnswer(VoiceQuestionaireFragment.this, 2);
            return Unit.INSTANCE;
        }

        public AnswerNeutral(Continuation p1) {
            super(3, p1);
        }
    }

    /**
     * Records 3 (happy). invoke and invokeSuspend both do this.
     */
    @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceQuestionaireFragment$onCreateView$4",
            f = "VoiceQuestionaireFragment.kt", l = {}, m = "invokeSuspend")
    final class AnswerHappy
            extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        @Override
        public final Object invoke(Object scope, Object view, Object continuation) {
            VoiceQuestionaireFragment fragment = VoiceQuestionaireFragment.this;
            Unit unit = Unit.INSTANCE;
            VoiceQuestionaireFragment.recordAnswer(fragment, 3);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object o) {
            ResultKt.throwOnFailure(o);

            VoiceQuestionaireFragment.recordAnswer(VoiceQuestionaireFragment.this, 3);
            return Unit.INSTANCE;
        }

        public AnswerHappy(Continuation p1) {
            // The arity is 3, as in every answer handler.
            super(3, p1);
        }
    }

    /**
     * Records 4 (very happy). invoke and invokeSuspend both do this.
     */
    @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceQuestionaireFragment$onCreateView$5",
            f = "VoiceQuestionaireFragment.kt", l = {}, m = "invokeSuspend")
    final class AnswerVeryHappy
            extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        @Override
        public final Object invoke(Object scope, Object view, Object continuation) {
            VoiceQuestionaireFragment fragment = VoiceQuestionaireFragment.this;
            Unit unit = Unit.INSTANCE;
            VoiceQuestionaireFragment.recordAnswer(fragment, 4);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object o) {
            ResultKt.throwOnFailure(o);

            VoiceQuestionaireFragment.recordAnswer(VoiceQuestionaireFragment.this, 4);
            return Unit.INSTANCE;
        }

        public AnswerVeryHappy(Continuation p1) {
            super(3, p1);
        }
    }

    /**
     * Caches views by id for the current hierarchy and is cleared when the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Searches the root only when the id is not cached yet, and returns null while the fragment
     * has no view.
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
}
