/*
 * Plain state shared with RecordingTask: the AudioRecord, its buffer size, sample rate, state,
 * frames recorded and the chunk listener.
 */
package app.audio;

import android.media.AudioRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AudioRecorder {
    public AudioRecord audioRecord;
    public Thread thread;

    /**
     * RecordingTask halves this to size each of its short buffers.
     */
    public int bufferSize;
    public int sampleRate = 44100;
    public RecorderState state = RecorderState.Stopped;
    public int framesRecorded;

    public Function2<? super short[], ? super Integer, Unit> listener;

    public enum RecorderState {
        Stopped,
        Recording,
        Stopping
    }

}
