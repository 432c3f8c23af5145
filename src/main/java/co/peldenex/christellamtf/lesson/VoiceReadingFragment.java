package co.peldenex.christellamtf.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import app.results.ResultsStore;

import co.peldenex.christellamtf.R;
import co.peldenex.voicelib.voicebuffer.PitchStats;
import co.peldenex.voicelib.voicebuffer.VoiceBuffer;

import kotlin.Unit;
import kotlin.math.MathKt;

import voice.recorder.VoiceRecorderFragment;

/**
 * The reading: the user reads the passage on screen aloud. Start records reading.m4a; Stop
 * measures the pitch, stores it as the tally's reading result and the recording as the store's
 * reading buffer (played by the summary), then goes on to the monologue. With no voice heard the
 * user is asked to try again.
 */
public final class VoiceReadingFragment extends VoiceRecorderFragment {

    public boolean recording;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voice_reading, container, false);
        Button button = root.findViewById(R.id.monologue_button);
        View indicator = root.findViewById(R.id.volume_indicator);
        button.setOnClickListener(v -> {
            if (!recording) {
                // Without the microphone permission nothing starts and the label stays.
                if (startRecording("reading.m4a")) {
                    recording = true;
                    button.setText("Stop");
                }
                return;
            }
            recording = false;
            stopRecording();
            PitchStats stats = VoiceBuffer.measurePitch(voiceBuffer, 0f, 0f, 3);
            if (stats.getAvg() > 0f) {
                ResultsStore store = ResultsStore.INSTANCE;
                store.backupVoiceBuffer = voiceBuffer;
                store.tally.reading.average = MathKt.roundToInt(stats.getAvg());
                store.tally.reading.male = MathKt.roundToInt(stats.getMale());
                store.tally.reading.neutral = MathKt.roundToInt(stats.getNeutral());
                store.tally.reading.female = MathKt.roundToInt(stats.getFemale());
                NavHostFragment.findNavController(this).navigate(R.id.action_reading_to_monologue);
            } else {
                Toast.makeText(requireActivity(), "I could not hear your voice, please try again.",
                        Toast.LENGTH_SHORT).show();
                button.setText("Start");
            }
        });
        // Recording threads report the level off the main thread; the alpha is set on the UI.
        onVolumeChanged = level -> {
            indicator.post(() -> indicator.setAlpha(level));
            return Unit.INSTANCE;
        };
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the recording; the user starts it again.
        if (recording) {
            recording = false;
            stopRecording();
            ((Button) requireView().findViewById(R.id.monologue_button)).setText("Start");
        }
    }
}
