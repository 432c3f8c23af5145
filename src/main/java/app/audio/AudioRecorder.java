package app.audio;

import android.media.AudioRecord;

import k.h_2;
import k.m.a.p_2;

public final class AudioRecorder {
    public AudioRecord record;
    public Thread thread;

    public int bufferSize;
    /**
     * Sample rate in Hz; 44100 unless set otherwise.
     */
    public int sampleRate = 44100;
    public RecorderState state = RecorderState.Stopped;
    public int framesRecorded;

    public p_2<? super short[], ? super Integer, h_2> listener;

    /**
     * Stopping lets a running read loop finish before Stopped.
     */
    public enum RecorderState {
        Stopped,
        Recording,
        Stopping
    }

}
