/*
 * Records the user speaking freely and stores the pitch analysis of that recording. A single
 * button steps through MonologueState. From Instructions a tap starts recording into speaking.m4a.
 * From Recording it stops and measures pitch from voiceBuffer, and in Done further taps are
 * ignored. A non-zero average pitch is rounded into ResultsStore's tally, and the screen then
 * moves to the voice summary. Otherwise the user is asked to try again and the state returns to
 * Instructions. An inherited onVolumeChanged callback fades a volume indicator.
 */
package co.peldenex.christellamtf.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import co.peldenex.christellamtf.R;
import co.peldenex.voicelib.voicebuffer.PitchStats;
import co.peldenex.voicelib.voicebuffer.VoiceBuffer;

import voice.recorder.VoiceRecorderFragment;
import app.results.ResultsStore;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

public final class VoiceMonologueFragment extends VoiceRecorderFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voice_monologue, container, false);

        Button button = root.findViewById(R.id.monologue_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case Instructions: {
                        // The state changes only when startRecording reports success, so after a
                        // failed start the next tap tries again.
                        if (startRecording("speaking.m4a")) {
                            Button button = (Button) findCachedView(R.id.monologue_button);
                            button.setText("Stop");
                            state = MonologueState.Recording;
                        }
                        break;
                    }
                    case Recording: {
                        stopRecording();
                        PitchStats stats = VoiceBuffer.measurePitch(voiceBuffer, 0.0F, 0.0F, 3);
                        // A zero average is taken to mean no voice was heard, so the results are
                        // not saved and the button is reset instead.
                        if (stats.getAvg() > 0f) {
                            state = MonologueState.Done;

                            // Save analysis for later use
                            ResultsStore resultsStore = ResultsStore.INSTANCE;
                            // The recorded buffer is shared through the ResultsStore singleton, so
                            // later screens can use the same recording.
                            resultsStore.voiceBuffer = voiceBuffer;
                            // Pitch figures are rounded to the nearest integer; for example, an
                            // average of 182.6 is stored as 183.
                            resultsStore.tally.speaking.average = MathKt.roundToInt(stats.getAvg());
                            resultsStore.tally.speaking.male = MathKt.roundToInt(stats.getMale());
                            resultsStore.tally.speaking.neutral = MathKt.roundToInt(stats.getNeutral());
                            resultsStore.tally.speaking.female = MathKt.roundToInt(stats.getFemale());

                            // Navigate to summary
                            try {
                                NavController controller = NavHostFragment.findNavController(VoiceMonologueFragment.this);
                                // The back stack is popped to navigation_menu while keeping the
                                // menu, so the summary opens from the menu and going back from it
                                // returns there rather than to this recorder.
                                controller.popBackStack(R.id.navigation_menu, false);
                                controller.navigate(R.id.action_menu_to_voice_summary, new Bundle());
                            } catch (Exception e) {
                            }
                        } else {
                            Toast toast = Toast.makeText(requireActivity(),
                                    "I could not hear your voice, please try again.",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                            // Going back to Instructions lets the next tap start a fresh
                            // recording.
                            state = MonologueState.Instructions;
                            Button button = (Button) findCachedView(R.id.monologue_button);
                            button.setText("Start");
                        }
                        break;
                    }
                    case Done:
                        break;
                }
            }
        });

        // Set each time the view is created, so volume updates drive the indicator in the current
        // view.
        onVolumeChanged = new VolumeIndicatorUpdater();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An active recording is stopped when the fragment leaves the foreground; in other states
        // there is nothing to stop.
        if (state == MonologueState.Recording) {
            stopRecording();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This hook from the recorder superclass only empties the view cache here.
     */
    @Override
    public void releaseResources() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Store state variables
    public enum MonologueState {Instructions, Recording, Done}

    /**
     * Starts at Instructions for each new fragment instance; the button handler is the only shown
     * code that changes it.
     */
    public MonologueState state = MonologueState.Instructions;

    private class VolumeIndicatorUpdater extends Lambda implements Function1 {
        @Override
        public Object invoke(Object p1) {
            // The volume arrives boxed and is used directly as alpha, so values from 0 to 1 run
            // from invisible to fully opaque.
            float volume = ((Number) p1).floatValue();
            View indicator = findCachedView(R.id.volume_indicator);
            indicator.setAlpha(volume);

            return Unit.INSTANCE;
        }

        VolumeIndicatorUpdater() {
            // Arity 1, because the callback takes just the volume.
            super(1);
        }
    }

    /**
     * Caches views by id for the current hierarchy; onDestroyView and releaseResources clear it.
     */
    public HashMap viewCache;

    /**
     * Searches the root only on a cache miss, and returns null before the fragment has a view.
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
