/*
 * Puts the play background back on the play button of both voice result views of a summary
 * fragment: the reading view and the monologue view.
 */
package app.lesson.controls;

import android.widget.ImageButton;

import co.peldenex.christellamtf.R;
import co.peldenex.christellamtf.lesson.VoiceSummaryFragment;
import co.peldenex.christellamtf.voice.VoiceResultView;

public final class SummaryResetTask implements Runnable {
   public final VoiceSummaryFragment fragment;

   @Override
   public final void run() {
      // Both result views must be found; a missing one makes the following lookup call on it throw
      // a NullPointerException.
      VoiceResultView reading = (VoiceResultView) this.fragment.findCachedViewById(R.id.summary_reading);
      ((ImageButton) reading.findCachedViewById(R.id.voice_result_play)).setBackgroundResource(R.drawable.ic_summary_play);
      VoiceResultView monologue = (VoiceResultView) this.fragment.findCachedViewById(R.id.summary_monologue);
      ((ImageButton) monologue.findCachedViewById(R.id.voice_result_play)).setBackgroundResource(R.drawable.ic_summary_play);
   }

   public SummaryResetTask(VoiceSummaryFragment fragment) {
      this.fragment = fragment;
   }
}
