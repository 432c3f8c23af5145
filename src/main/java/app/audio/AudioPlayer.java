package app.audio;

import android.media.AudioTrack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AudioPlayer {
    public AudioTrack track;
    public Thread thread;
    public int bufferSize;
    public int sampleRate;

    // Volatile, since stop() on the UI thread and the playback loop each read the other's write.
    public volatile PlayerState state = PlayerState.Stopped;
    public int framesWritten;

    public enum PlayerState {
        Stopped,
        Playing,
        Stopping
    }

    public Function1<? super short[], Integer> dataProvider;
    public Function0<Unit> onFinished;

    public final void stop() {
        try {
            // Only a playing player is stopped; calling again, or on a stopped player, does
            // nothing.
            if (state != PlayerState.Playing) return;

            state = PlayerState.Stopping;
            // Stopping ends the playback loop, so join waits for it to stop the track before
            // release.
            if (thread != null) thread.join();
            if (track != null) track.release();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
