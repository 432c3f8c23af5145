/*
 * Runs the playback loop for an AudioPlayer. It marks the player Playing, then repeatedly asks
 * dataProvider to fill a buffer and writes the returned sample count to the track. The loop ends
 * when the state leaves Playing, whether this task sets it or AudioPlayer.stop() does. The task
 * then stops the track and sets the state to Stopped last.
 */
package app.audio;

import android.media.AudioTrack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Feeds samples from the data provider into the player's track until playback stops
public final class PlaybackTask extends Lambda implements Function0 {
    public PlaybackTask(AudioPlayer player) {
        super(0);
        this.player = player;
    }

    @Override
    public Object invoke() {
        player.state = AudioPlayer.PlayerState.Playing;
        player.framesWritten = 0;

        // The byte size is halved for a short buffer, so a bufferSize of 4096 gives 2048 samples.
        short[] buffer = new short[player.bufferSize / 2];

        while (player.state == AudioPlayer.PlayerState.Playing) {
            final Function1<? super short[], Integer> provider = player.dataProvider;
            Integer samplesRead = provider != null ? provider.invoke(buffer) : null;
            if (samplesRead != null) {
                // A zero count means the provider has no more data, so onFinished runs and the
                // loop then exits.
                if (samplesRead == 0) {
                    player.state = AudioPlayer.PlayerState.Stopping;
                    final Function0<Unit> onFinished = player.onFinished;
                    if (onFinished != null) onFinished.invoke();
                    continue;
                }

                final AudioTrack track = player.track;
                final Integer result = track != null ? track.write(buffer, 0, samplesRead) : null;

                if (result != null) {
                    if (result.intValue() >= 0) {
                        player.framesWritten += result;
                        continue;
                    }
                }

                // A negative write result, which AudioTrack uses for errors, or a missing track
                // ends playback.
                player.state = AudioPlayer.PlayerState.Stopping;
                continue;
            }
        }

        final AudioTrack track = player.track;
        if (track != null) track.stop();
        player.state = AudioPlayer.PlayerState.Stopped;
        return Unit.INSTANCE;
    }

    public final AudioPlayer player;

}
