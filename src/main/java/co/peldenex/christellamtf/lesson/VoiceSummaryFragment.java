/*
 * Shows the stored reading and speaking voice results, plays back either recording, and either
 * discards the session or saves it before opening the history screen. onViewCreated takes the
 * current tally from ResultsStore, fills two result panels with percentages and a pitch pie, and
 * registers four click handlers that run on the main dispatcher. Playback goes through
 * startPlayback, which sets currentBuffer and playbackPosition. The SampleReader given to the
 * player reads from that buffer and advances the position, so the two share this state. View
 * lookups go through a per-fragment cache that is emptied when the view is destroyed, and pausing
 * stops the player.
 */
package co.peldenex.christellamtf.lesson;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.audio.AudioPlayer;
import app.audio.PlaybackTask;
import app.lesson.controls.SummaryResetTask;
import app.results.ResultsStore;
import app.results.SessionRecord;

import co.peldenex.christellamtf.R;
import co.peldenex.christellamtf.views.PitchPieView;
import co.peldenex.christellamtf.voice.VoiceResultView;
import co.peldenex.voicelib.voicebuffer.VoiceBuffer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.navigation.fragment.NavHostFragment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import kotlin.concurrent.ThreadsKt;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.anko.sdk27.coroutines.Sdk27CoroutinesListenersWithCoroutinesKt;

public final class VoiceSummaryFragment extends Fragment {
   /**
    * Buffer being played, set by startPlayback and read by SampleReader; while it is null the
    * reader supplies no samples.
    */
   public VoiceBuffer currentBuffer;
   /**
    * Index of the next sample to hand out; reset to 0 by each startPlayback and advanced by
    * SampleReader by the count it returns.
    */
   public int playbackPosition;
   /**
    * One player is reused for every playback; its dataProvider and onFinished are set in
    * onViewCreated, and onPause stops it.
    */
   public final AudioPlayer player = new AudioPlayer();
   public static final int DEFAULT_STATE;
   /**
    * Maps view ids to views from the current view hierarchy; created lazily by findCachedViewById
    * and cleared in onDestroyView.
    */
   public HashMap viewCache;

   static {
      DEFAULT_STATE = 0;
   }

   // Stops any running playback and plays the given buffer from its start.
   public static final void startPlayback(VoiceSummaryFragment fragment, VoiceBuffer buffer) {
      // The previous playback is stopped before the player's track and thread fields are replaced
      // below.
      fragment.player.stop();
      fragment.currentBuffer = buffer;
      fragment.playbackPosition = 0;
      AudioPlayer player = fragment.player;
      // The sample rate is read from the buffer and stored on the player inside the argument list,
      // so it is already set when the format below is built; the minimum buffer size for mono
      // 16-bit PCM at that rate becomes the track's buffer size.
      player.bufferSize = AudioTrack.getMinBufferSize(player.sampleRate = buffer.getSampleRateJNI(buffer.handle), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
      AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
      AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(player.sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();
      // The track streams mono 16-bit PCM with a newly generated audio session; only when it
      // reports STATE_INITIALIZED does playback start and the playback thread launch, otherwise
      // nothing plays.
      if ((player.track = new AudioTrack(attributes, format, player.bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE)).getState() == AudioTrack.STATE_INITIALIZED) {
         AudioTrack track = player.track;
         if (track != null) {
            track.play();
         }
         // Mask 31 keeps the default thread options; only the body is given.
         player.thread = ThreadsKt.thread(true, false, null, null, -1, new PlaybackTask(player));
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching, since the fragment framework adds the returned view to the
      // container.
      return inflater.inflate(R.layout.fragment_voice_summary, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Both panels are filled from this one tally, whose reading and speaking parts each carry
      // male, neutral and female values.
      SessionRecord record = ResultsStore.INSTANCE.tally;
      VoiceResultView resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_reading);
      TextView label = (TextView)resultView.findCachedViewById(R.id.voice_result_title);
      label.setText("Reading");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_reading);
      label = (TextView)resultView.findCachedViewById(R.id.voice_result_masculine);
      // For a male value of 40 the label reads "40% masculine"; values are shown as stored, with
      // no rounding here.
      label.setText(record.reading.male + "% masculine");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_reading);
      label = (TextView)resultView.findCachedViewById(R.id.voice_result_neutral);
      label.setText(record.reading.neutral + "% neutral");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_reading);
      label = (TextView)resultView.findCachedViewById(R.id.voice_result_feminine);
      label.setText(record.reading.female + "% feminine");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_reading);
      ((PitchPieView)resultView.findCachedViewById(R.id.voice_result_pie)).setPitchResult(record.reading);
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_reading);
      ImageButton playButton = (ImageButton)resultView.findCachedViewById(R.id.voice_result_play);

      // Click handler for the reading panel's play button; each click calls invoke, which builds a
      // fresh handler with that click's continuation and runs its body at once, so the instance
      // made at registration only serves as that factory.
      @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceSummaryFragment$onViewCreated$1", f = "VoiceSummaryFragment.kt", l = {}, m = "invokeSuspend")
      final class PlayReadingHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
         @Override
         public final Object invoke(Object scope, Object clickedView, Object continuation) {
            return new PlayReadingHandler((Continuation)continuation).invokeSuspend(Unit.INSTANCE);
         }

         @Override
         public final Object invokeSuspend(Object result) {
            // The reading panel plays backupVoiceBuffer, while the speaking panel plays
            // voiceBuffer.
            VoiceBuffer readingBuffer = ResultsStore.INSTANCE.backupVoiceBuffer;
            VoiceSummaryFragment.startPlayback(VoiceSummaryFragment.this, readingBuffer);
            // Once playback starts the button shows the stop drawable; nothing in this handler
            // switches it back.
            VoiceResultView readingView = (VoiceResultView)VoiceSummaryFragment.this.findCachedViewById(R.id.summary_reading);
            ((ImageButton)readingView.findCachedViewById(R.id.voice_result_play))
                    .setBackgroundResource(R.drawable.ic_summary_stop);
            return Unit.INSTANCE;
         }

         public PlayReadingHandler(Continuation continuation) {
            super(3, continuation);
         }
      }
      // Handlers run on the main dispatcher, so the view and navigation calls inside them happen
      // on the UI thread.
      Sdk27CoroutinesListenersWithCoroutinesKt.onClick(playButton, Dispatchers.getMain(), new PlayReadingHandler(null));
      // The speaking panel is filled the same way from the tally's speaking part.
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_monologue);
      label = (TextView)resultView.findCachedViewById(R.id.voice_result_title);
      label.setText("Speaking");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_monologue);
      label = (TextView)resultView.findCachedViewById(R.id.voice_result_masculine);
      label.setText(record.speaking.male + "% masculine");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_monologue);
      label = (TextView)resultView.findCachedViewById(R.id.voice_result_neutral);
      label.setText(record.speaking.neutral + "% neutral");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_monologue);
      label = (TextView)resultView.findCachedViewById(R.id.voice_result_feminine);
      label.setText(record.speaking.female + "% feminine");
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_monologue);
      ((PitchPieView)resultView.findCachedViewById(R.id.voice_result_pie)).setPitchResult(record.speaking);
      resultView = (VoiceResultView)this.findCachedViewById(R.id.summary_monologue);
      playButton = (ImageButton)resultView.findCachedViewById(R.id.voice_result_play);

      // Works like the reading handler, but for the speaking recording and its panel.
      @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceSummaryFragment$onViewCreated$2", f = "VoiceSummaryFragment.kt", l = {}, m = "invokeSuspend")
      final class PlayMonologueHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
         @Override
         public final Object invoke(Object scope, Object clickedView, Object continuation) {
            return new PlayMonologueHandler((Continuation)continuation).invokeSuspend(Unit.INSTANCE);
         }

         @Override
         public final Object invokeSuspend(Object result) {
            VoiceBuffer monologueBuffer = ResultsStore.INSTANCE.voiceBuffer;
            VoiceSummaryFragment.startPlayback(VoiceSummaryFragment.this, monologueBuffer);
            VoiceResultView monologueView = (VoiceResultView)VoiceSummaryFragment.this.findCachedViewById(R.id.summary_monologue);
            ((ImageButton)monologueView.findCachedViewById(R.id.voice_result_play))
                    .setBackgroundResource(R.drawable.ic_summary_stop);
            return Unit.INSTANCE;
         }

         public PlayMonologueHandler(Continuation continuation) {
            super(3, continuation);
         }
      }
      Sdk27CoroutinesListenersWithCoroutinesKt.onClick(playButton, Dispatchers.getMain(), new PlayMonologueHandler(null));
      Button button = (Button)this.findCachedViewById(R.id.summary_discard);

      @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceSummaryFragment$onViewCreated$3", f = "VoiceSummaryFragment.kt", l = {}, m = "invokeSuspend")
      final class DiscardHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
         @Override
         public final Object invoke(Object scope, Object clickedView, Object continuation) {
            return new DiscardHandler((Continuation)continuation).invokeSuspend(Unit.INSTANCE);
         }

         @Override
         public final Object invokeSuspend(Object result) {
            // Discard leaves the tally, records and recording files untouched and pops back to the
            // menu destination, keeping the menu itself because inclusive is false.
            NavHostFragment.findNavController(VoiceSummaryFragment.this).popBackStack(R.id.navigation_menu, false);
            return Unit.INSTANCE;
         }

         public DiscardHandler(Continuation continuation) {
            super(3, continuation);
         }
      }
      Sdk27CoroutinesListenersWithCoroutinesKt.onClick(button, Dispatchers.getMain(), new DiscardHandler(null));
      button = (Button)this.findCachedViewById(R.id.summary_save);

      @DebugMetadata(c = "co.peldenex.christellamtf.lesson.VoiceSummaryFragment$onViewCreated$4", f = "VoiceSummaryFragment.kt", l = {}, m = "invokeSuspend")
      final class SaveHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
         @Override
         public final Object invoke(Object scope, Object clickedView, Object continuation) {
            // Unlike the other handlers, this one returns Unit whatever invokeSuspend returns.
            SaveHandler handler = new SaveHandler((Continuation)continuation);
            Unit unit = Unit.INSTANCE;
            handler.invokeSuspend(unit);
            return unit;
         }

         // Stores the session, renames the recordings after it and saves all results.
         @Override
         public final Object invokeSuspend(Object result) {
            ResultsStore store = ResultsStore.INSTANCE;
            Context context = VoiceSummaryFragment.this.getContext();
            // The record is built from the current tally and appended to the stored records before
            // any file work, so it is in the list even if the renames or the save below fail.
            SessionRecord savedRecord = new SessionRecord(store.tally);
            store.records.add(savedRecord);
            // Without a context the recording renames are skipped.
            if (context != null) {
               String directory = context.getFilesDir().getAbsolutePath() + "/";
               String readingPath = directory + "reading.m4a";
               // Both recordings get the same prefix from the record's formatted date, so
               // reading.m4a becomes <date>_reading.m4a in the same directory and the pair can be
               // matched to the record.
               String savedReadingPath = new StringBuilder(directory).append(ResultsStore.formatDate(savedRecord.date)).append("_reading.m4a").toString();
               new File(readingPath).renameTo(new File(savedReadingPath));
               String speakingPath = directory + "speaking.m4a";
               String savedSpeakingPath = new StringBuilder(directory).append(ResultsStore.formatDate(savedRecord.date)).append("_speaking.m4a").toString();
               new File(speakingPath).renameTo(new File(savedSpeakingPath));
            }
            String resultsPath = VoiceSummaryFragment.this.getContext().getFilesDir().getAbsolutePath() + "/results.json";
            try {
               // The results store writes to results.json in the app's files directory.
               store.saveResults(resultsPath);
            } catch (RuntimeException exception) {
               Log.e("CMTF", exception.getLocalizedMessage());
               FirebaseCrashlytics.getInstance().recordException(exception);
            }
            // Popping to the menu first makes it the current destination, so the menu-to-history
            // action below is resolved from there and the summary does not stay on the back stack.
            NavHostFragment.findNavController(VoiceSummaryFragment.this).popBackStack(R.id.navigation_menu, false);
            NavHostFragment.findNavController(VoiceSummaryFragment.this)
                    .navigate(R.id.action_menu_to_voice_history, new Bundle());
            return Unit.INSTANCE;
         }

         public SaveHandler(Continuation continuation) {
            super(3, continuation);
         }
      }
      Sdk27CoroutinesListenersWithCoroutinesKt.onClick(button, Dispatchers.getMain(), new SaveHandler(null));
      // The player is wired after the buttons; its callbacks reach this fragment's buffer and
      // position through the inner classes below.
      AudioPlayer audioPlayer = player;

      // Fills the player's buffer with the next samples and returns how many were supplied.
      final class SampleReader extends Lambda implements Function1 {
         @Override
         public Object invoke(Object samples) {
            short[] buffer = (short[])samples;
            VoiceSummaryFragment fragment = VoiceSummaryFragment.this;
            VoiceBuffer voiceBuffer = fragment.currentBuffer;
            int count = 0;
            // With no buffer, or a position already at the end, the count stays 0.
            if (voiceBuffer != null && fragment.playbackPosition < voiceBuffer.numSamplesJNI(voiceBuffer.handle)) {
               long totalSamples = voiceBuffer.numSamplesJNI(voiceBuffer.handle);
               int position = fragment.playbackPosition;
               // Example: with 10,000 samples, position 9,000 and a 4,096-sample array the count
               // is 1,000; at position 2,000 it would be capped to 4,096.
               count = (int)(totalSamples - position);
               if (count > buffer.length) {
                  count = buffer.length;
               }
               // The read starts at the old position, which then moves forward past the samples
               // handed out.
               fragment.playbackPosition = position + count;
               voiceBuffer.readToShortArrayJNI(voiceBuffer.handle, buffer, position, count);
            }
            // The count comes back boxed as the lambda's result.
            return count;
         }

         public SampleReader() {
            super(1);
         }
      }
      audioPlayer.dataProvider = new SampleReader();

      // Set as the player's onFinished callback; it runs SummaryResetTask for this fragment.
      final class PlaybackFinishedCallback extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            VoiceSummaryFragment fragment = VoiceSummaryFragment.this;
            // Skipped once the fragment is detached, since requireActivity would throw then;
            // runOnUiThread runs the task at once on the UI thread and posts it from any other
            // thread.
            if (fragment.getActivity() != null) {
               fragment.requireActivity().runOnUiThread(new SummaryResetTask(fragment));
            }
            return Unit.INSTANCE;
         }

         public PlaybackFinishedCallback() {
            super(0);
         }
      }
      audioPlayer.onFinished = new PlaybackFinishedCallback();
   }

   /**
    * Finds the view with the given id once and then serves it from viewCache; when it is not
    * cached and no view hierarchy exists it returns null, and a lookup that finds nothing stores
    * null and is retried on the next call.
    */
   public View findCachedViewById(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // Ids are boxed to Integer keys.
      View cachedView = (View)this.viewCache.get(viewId);
      if (cachedView == null) {
         View rootView = this.getView();
         if (rootView == null) {
            return null;
         }

         cachedView = rootView.findViewById(viewId);
         this.viewCache.put(viewId, cachedView);
      }

      return cachedView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if (this.viewCache != null) {
         // Cached views belong to the destroyed hierarchy; clearing them keeps a recreated view
         // from being handed the old ones.
         this.viewCache.clear();
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // Playback stops whenever the fragment leaves the foreground.
      this.player.stop();
   }

   @Override
   public void onResume() {
      super.onResume();
      // On each resume SummaryResetTask runs on the UI thread, with the same attached-activity
      // check as the finished callback.
      if (this.getActivity() != null) {
         this.requireActivity().runOnUiThread(new SummaryResetTask(this));
      }
   }
}
