package co.peldenex.voicelib.voicebuffer;

import android.util.Log;

public final class VoiceBuffer {
    /**
     * Set only by the static initializer; stays false if loading fails.
     */
    public static boolean loaded = false;

    public long handle = 0L;

    /**
     * If the library is missing, the error is only logged, handle stays 0 and no exception reaches
     * the caller.
     */
    public VoiceBuffer(int rate, int defaults) {
        // bit 1 selects the default sample rate
        if ((defaults & 1) != 0) {
            // With defaults = 1, any passed rate is ignored; new VoiceBuffer(8000, 1) uses 44100.
            rate = 44100;
        }

        if (loaded) {
            handle = createJNI(rate);
        } else {
            Log.e("voicelib", "voice-lib not loaded");
        }
    }

    /**
     * Measure pitch in voice buffer.
     *
     * @param start    Start position in voice buffer.
     * @param end      End position in voice buffer.
     * @param defaults Bit 1 replaces start and bit 2 replaces end by -1.
     * @return         Object containing resulting parameters.
     */
    public static PitchStats measurePitch(final VoiceBuffer buffer, float start, float end, int defaults) {
        // Example: defaults = 3 sends start = -1 and end = -1 to native code.
        if ((defaults & 1) != 0) {
            start = -1.0f;
        }
        if ((defaults & 2) != 0) {
            end = -1.0f;
        }

        PitchStats pitch = new PitchStats();
        // The boolean result is ignored; a PitchStats is returned either way.
        buffer.pitchStatsJNI(buffer.handle, pitch, start, end);

        return pitch;
    }

    // JNI
    public final native long createJNI(int rate);
    public final native void closeJNI(long handle, boolean deferred);
    public final native boolean openJNI(long handle, int flags);
    public final native long numSamplesJNI(long handle);
    public final native int getSampleRateJNI(long handle);
    public final native float lastVolumeJNI(long handle);
    public final native int writeShortArrayAsyncJNI(long handle, short[] buffer, int samples);
    public final native int readToShortArrayJNI(long handle, short[] buffer, int samples, int channels);
    public final native boolean pitchStatsJNI(long handle, PitchStats out, float start, float end);

    static {
        // Runs once at class initialization, before any constructor can check loaded.
        try {
            System.loadLibrary("voice");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("voicelib", "Couldn't load voice-lib");
        }
    }
}
