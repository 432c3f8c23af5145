package app.audio;

import android.media.AudioTrack;

import k.h_2;
import k.m.a.l_2;

// Feeds samples from the data provider into the player's track until playback stops
public final class PlaybackTask extends k.m.b.g_2 implements k.m.a.a {
    public PlaybackTask(AudioPlayer player) {
        super(0);
        this.player = player;
    }

    @Override
    public Object a() {
        player.state = AudioPlayer.PlayerState.Playing;
        player.framesWritten = 0;

        // Halved because each short sample takes two bytes: a bufferSize of 4096 gives 2048
        // samples.
        short[] buffer = new short[player.bufferSize / 2];

        while (player.state == AudioPlayer.PlayerState.Playing) {
            final l_2<? super short[], Integer> provider = player.dataProvider;
            Integer samplesRead = provider != null ? provider.e(buffer) : null;
            if (samplesRead != null) {
                // Zero samples means the provider is done: onFinished runs once, since Stopping
                // ends the loop at the next check.
                if (samplesRead == 0) {
                    player.state = AudioPlayer.PlayerState.Stopping;
                    final k.m.a.a<h_2> onFinished = player.onFinished;
                    if (onFinished != null) onFinished.a();
                    continue;
                }

                final AudioTrack track = player.track;
                final Integer result = track != null ? track.write(buffer, 0, samplesRead) : null;

                if (result != null) {
                    if (result.intValue() >= 0) {
                        player.framesWritten += result;
                        continue;

                    } else if (result.intValue() == AudioTrack.ERROR_INVALID_OPERATION) {
                    } else if (result.intValue() == AudioTrack.ERROR_BAD_VALUE) {
                    } else if (result.intValue() == AudioTrack.ERROR_DEAD_OBJECT) {
                    } else result.intValue();
                }

                // Reached on a missing track or any negative write result; playback ends either
                // way.
                player.state = AudioPlayer.PlayerState.Stopping;
                continue;
            }
        }

        // The track is stopped on this thread before the state becomes Stopped.
        final AudioTrack track = player.track;
        if (track != null) track.stop();
        player.state = AudioPlayer.PlayerState.Stopped;
        return h_2.a;
    }

    public final AudioPlayer player;

}
