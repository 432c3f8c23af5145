/*
 * Resets a voice history fragment when its MediaPlayer finishes playing. The playback button shows
 * the play icon again, the player is released, and the fragment's player field is cleared.
 */
package app.lesson.controls;

import android.media.MediaPlayer;
import android.widget.ImageButton;

import co.peldenex.christellamtf.R;
import co.peldenex.christellamtf.lesson.VoiceHistoryFragment;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
   public final VoiceHistoryFragment fragment;

   @Override
   public final void onCompletion(MediaPlayer player) {
      ((ImageButton) fragment.requireView().findViewById(R.id.results_playback)).setImageResource(R.drawable.voice_play);
      player.release();
      // Cleared after release so the fragment no longer holds a released player.
      fragment.player = null;
   }

   public PlaybackCompletionListener(VoiceHistoryFragment fragment) {
      this.fragment = fragment;
   }
}
