/*
 * Records microphone audio into a native voice buffer and, when the output file can be created,
 * into an AAC file. startRecording checks the record permission, opens the voice buffer, sets up a
 * muxer and encoder for a file in the app's files directory, launches a coroutine that drains the
 * encoder, then installs a callback on the recorder and starts a capture thread. Each window the
 * callback receives is split into encoder input buffers, written to the voice buffer and turned
 * into a volume level for onVolumeChanged. stopRecording stops and joins the capture thread,
 * closes the voice buffer and closes the writer in the background, all through the same three
 * fields.
 */
package voice.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import co.peldenex.voicelib.voicebuffer.VoiceBuffer;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import app.audio.AudioRecorder;
import app.audio.AudioWriter;
import app.audio.AudioWriterClose;
import app.audio.RecordingTask;
import app.audio.WriterDrainTask;

import kotlinx.coroutines.BuildersKt;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class VoiceRecorderFragment extends Fragment {

    /**
     * Capture source; startRecording gives it a listener, a buffer size, an AudioRecord and a
     * thread, and stopRecording tears those down.
     */
    public final AudioRecorder recorder = new AudioRecorder();
    public final VoiceBuffer voiceBuffer = new VoiceBuffer(0, 1);
    /**
     * Holds the muxer, encoder, format and sample counters for the output file; startRecording
     * fills it, the audio callback feeds it and the close coroutine finishes it.
     */
    public final AudioWriter audioEncoder = new AudioWriter();

    /**
     * Receives the scaled level after each audio window; when null, levels are still computed but
     * not reported.
     */
    public Function1<? super Float, Unit> onVolumeChanged;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    public void releaseResources() {
    }

    /**
     * Stateless singleton passed as the writer-close callback; it unboxes the result and ignores
     * it, so a failed close is reported nowhere, and a null argument would throw on unboxing.
     */
    public static final class RecordingClosedCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
        public static final RecordingClosedCallback INSTANCE = new RecordingClosedCallback();

        public RecordingClosedCallback() {
            super(1);
        }

        @Override
        public Unit invoke(Boolean closed) {
            closed.booleanValue();
            return Unit.INSTANCE;
        }
    }

    /**
     * Returns false only when the record permission is missing; otherwise it returns true even if
     * the output file or the AudioRecord could not be set up.
     */
    public final boolean startRecording(String filename) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != 0) {
            // Nothing has been opened yet, so the caller can call startRecording again once the
            // permission result, tagged with request code 124, arrives.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 124);
            return false;
        }
        // The voice buffer is opened before the file writer, so it receives samples even when the
        // file cannot be made.
        voiceBuffer.openJNI(voiceBuffer.handle, 0);
        Context requireContext = requireContext();
        File filesDir = requireContext.getFilesDir();
        // Example: filename take1 gives the path <files dir>/take1; the name is used as given,
        // without any check.
        String filePath = filesDir.getAbsolutePath() + "/" + filename;
        AudioWriter audioWriter = this.audioEncoder;
        VoiceBuffer voiceBuffer3 = this.voiceBuffer;
        // This rate sets both the encoder format and the divisor for timestamps in the callback.
        final int sampleRate = voiceBuffer3.getSampleRateJNI(voiceBuffer3.handle);
        Objects.requireNonNull(audioWriter);
        // The encoder is only set up when the output file could be created
        createWriter:
        {
            try {
                audioWriter.muxer = new MediaMuxer(filePath, 0);
            } catch (Exception e) {
                Log.e("voicelib", "Save file failed, " + e.getLocalizedMessage());
                // A null encoder is what the callback tests to skip encoding; the recorder below
                // still starts.
                audioWriter.encoder = null;
                break createWriter;
            }
            // sampleRate later divides the sample total to give
            // timestamps, so it has to be non-zero.
            audioWriter.sampleRate = sampleRate;
            // 64 kbit/s of AAC for the one voice channel.
            final int bitrate = 64000;
            // The -1 channel count given here is replaced by the channel-count of 1 set below.
            MediaFormat createAudioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, -1);
            audioWriter.format = createAudioFormat;

            createAudioFormat.setInteger("aac-profile", 2);
            MediaFormat mediaFormat = audioWriter.format;
            // Each re-read of the field is checked; throwUninitializedPropertyAccessException
            // always throws, so the throw null after it is never reached.
            if (mediaFormat == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioFormat");
                throw null;
            }
            mediaFormat.setInteger("bitrate", bitrate);
            MediaFormat mediaFormat2 = audioWriter.format;
            if (mediaFormat2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioFormat");
                throw null;
            }
            mediaFormat2.setInteger("channel-count", 1);
            MediaFormat mediaFormat3 = audioWriter.format;
            if (mediaFormat3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioFormat");
                throw null;
            }
            // Asks for input buffers of 65536 bytes; the callback reads the real size from each
            // buffer's limit.
            mediaFormat3.setInteger("max-input-size", 65536);
            MediaCodec createEncoderByType;
            try {
                createEncoderByType = MediaCodec.createEncoderByType("audio/mp4a-latm");
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked, so it leaves startRecording
                // although the method declares no exception.
                throw sneakyThrow(e);
            }
            audioWriter.encoder = createEncoderByType;
            MediaFormat mediaFormat4 = audioWriter.format;
            if (mediaFormat4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioFormat");
                throw null;
            }
            createEncoderByType.configure(mediaFormat4, null, null, 1);
            MediaCodec mediaCodec = audioWriter.encoder;
            if (mediaCodec == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAudioEncoder");
                throw null;
            }
            mediaCodec.start();
            // Counters restart at zero before the drain job starts, so each recording's timestamps
            // begin at 0 µs.
            audioWriter.samplesQueued = 0;
            audioWriter.presentationTimeUs = 0;
            // The drain job runs on GlobalScope, not tied to the fragment's lifecycle; its Job is
            // kept on the writer.
            audioWriter.job = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WriterDrainTask(audioWriter, null));
        }
        final AudioRecorder audioRecorder = this.recorder;
        // Called with a sample array and the number of valid samples in it; it blocks until the
        // encoder has taken the window and an empty closing buffer.
        final class AudioCallback extends Lambda<Unit> implements Function2<short[], Integer, Unit> {
            AudioCallback() {
                super(2);
            }

            @Override
            public Unit invoke(short[] buffer, Integer size) {
                int windowSize = size;
                Intrinsics.checkNotNullParameter(buffer, "buffer");
                AudioWriter audioWriter2 = VoiceRecorderFragment.this.audioEncoder;
                Objects.requireNonNull(audioWriter2);
                int done = 0;
                int position = 0;
                // Without an encoder, as when the output file could not be made, the window goes
                // to the voice buffer only.
                if (audioWriter2.encoder == null) done = 1;
                // Queue the samples into encoder input buffers until an empty buffer has been queued
                while (done == 0) {
                    MediaCodec mediaCodec2 = audioWriter2.encoder;
                    if (mediaCodec2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAudioEncoder");
                        throw null;
                    }
                    // Waits up to 100 ms for a free input buffer; a negative index just repeats
                    // the loop, so this can wait indefinitely while the encoder holds every
                    // buffer.
                    int dequeueInputBuffer = mediaCodec2.dequeueInputBuffer(100000L);
                    if (dequeueInputBuffer >= 0) {
                        MediaCodec mediaCodec3 = audioWriter2.encoder;
                        if (mediaCodec3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAudioEncoder");
                            throw null;
                        }
                        ByteBuffer inputBuffer = mediaCodec3.getInputBuffer(dequeueInputBuffer);
                        MediaCodec mediaCodec4;
                        if (inputBuffer != null) {
                            // limit is in bytes, so halving it gives the capacity in 16-bit
                            // samples.
                            int capacity = inputBuffer.limit() / 2;
                            short[] shortBuffer = new short[capacity];
                            // Example: a window of 1024 samples and a capacity of 4096 give count
                            // 1024 on the first pass, which is queued; on the next pass count is
                            // 0, so an empty buffer is queued and the loop ends, using two input
                            // buffers for one window.
                            int count = Math.min(windowSize - position, capacity - position);
                            if (count > 0) {
                                int end = position + count;
                                System.arraycopy(buffer, position, shortBuffer, position, end - position);
                                position = end;
                            }
                            // The whole array, zeros included, is written from the buffer's start,
                            // while only count samples are declared when it is queued.
                            inputBuffer.asShortBuffer().put(shortBuffer);
                            mediaCodec4 = audioWriter2.encoder;
                            if (count > 0) {
                                if (mediaCodec4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAudioEncoder");
                                    throw null;
                                }
                                // The timestamp used is the one from before this buffer's samples
                                // are added, so it marks the buffer's first sample.
                                mediaCodec4.queueInputBuffer(dequeueInputBuffer, 0, count * 2, audioWriter2.presentationTimeUs, 0);
                                int totalSamples = audioWriter2.samplesQueued += count;
                                audioWriter2.totalSamplesQueued += count;
                                // Multiplying by a long keeps the product from overflowing int.
                                // Example: 22050 samples in total at 44100 Hz give 500000 µs.
                                // samplesQueued itself is an int and wraps after 2^31 samples.
                                audioWriter2.presentationTimeUs = totalSamples * 1000000L / audioWriter2.sampleRate;
                                continue;
                            }
                            if (mediaCodec4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAudioEncoder");
                                throw null;
                            }
                        } else {
                            Log.e("voicelib", "Failed to get input buffer");
                            mediaCodec4 = audioWriter2.encoder;
                            if (mediaCodec4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAudioEncoder");
                                throw null;
                            }
                        }
                        // A zero-length buffer at the current timestamp closes the window; after a
                        // null input buffer it is queued with none of the remaining samples
                        // encoded.
                        mediaCodec4.queueInputBuffer(dequeueInputBuffer, 0, 0, audioWriter2.presentationTimeUs, 0);
                        done = 1;
                    }
                }
                VoiceBuffer voiceBuffer = VoiceRecorderFragment.this.voiceBuffer;
                Objects.requireNonNull(voiceBuffer);
                // Every window reaches the voice buffer, whether or not it was encoded.
                voiceBuffer.writeShortArrayAsyncJNI(voiceBuffer.handle, buffer, windowSize);
                VoiceBuffer voiceBuffer2 = VoiceRecorderFragment.this.voiceBuffer;
                float volume = voiceBuffer2.lastVolumeJNI(voiceBuffer2.handle);
                // Scale the last measured volume to a level of at most 1
                float level = Math.min((volume - 45.0f) / 40.0f, 1.0f);
                // Example: volume 65 gives 0.5, 85 or more gives 1, and anything below 45 gives a
                // negative level, as only the top is clamped.
                Function1<? super Float, Unit> onVolumeChanged2 = VoiceRecorderFragment.this.onVolumeChanged;
                if (onVolumeChanged2 != null) {
                    onVolumeChanged2.invoke(level);
                }
                return Unit.INSTANCE;
            }
        }
        audioRecorder.listener = new AudioCallback();
        int minBufferSize = AudioRecord.getMinBufferSize(audioRecorder.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecorder.bufferSize = minBufferSize;
        // The buffer is four times the minimum size in bytes; the minimum itself is kept on the
        // recorder.
        audioRecorder.audioRecord = new AudioRecord(1, audioRecorder.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4);
        AudioRecord audioRecord = audioRecorder.audioRecord;
        // If initialization fails, no capture thread starts, but the encoder and its drain job
        // stay running.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            // Starts a non-daemon thread at once, with default name and priority, running
            // RecordingTask on this recorder.
            audioRecorder.thread = ThreadsKt.thread(true, false, null, null, -1, new RecordingTask(audioRecorder));
        }
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Window flag 128 is set for the recording and cleared again by stopRecording.
                window.addFlags(128);
            }
        }
        return true;
    }

    public final void stopRecording() {
        AudioRecorder audioRecorder = this.recorder;
        // Capture is only stopped when the recorder is in Recording; the voice buffer and writer
        // below are closed in any state.
        if (audioRecorder.state == AudioRecorder.RecorderState.Recording) {
            AudioRecord audioRecord2 = audioRecorder.audioRecord;
            if (audioRecord2 != null) {
                audioRecord2.stop();
            }
            // The state changes to Stopping before the join; RecordingTask works on this same
            // recorder object.
            audioRecorder.state = AudioRecorder.RecorderState.Stopping;
            Thread thread = audioRecorder.thread;
            if (thread != null) {
                try {
                    // Blocks the calling thread until the capture thread ends; an interrupt is
                    // rethrown unchecked.
                    thread.join();
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
            }
            AudioRecord audioRecord3 = audioRecorder.audioRecord;
            if (audioRecord3 != null) {
                // Released only after the join, once the capture thread has ended.
                audioRecord3.release();
            }
        }
        VoiceBuffer voiceBuffer2 = this.voiceBuffer;
        voiceBuffer2.closeJNI(voiceBuffer2.handle, true);
        AudioWriter audioWriter = this.audioEncoder;
        RecordingClosedCallback closedCallback = RecordingClosedCallback.INSTANCE;
        Objects.requireNonNull(audioWriter);
        // Closing runs in a GlobalScope coroutine, so stopRecording returns before the file is
        // finished; the outcome goes to RecordingClosedCallback, which drops it.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AudioWriterClose(audioWriter, closedCallback).close(continuation));
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.clearFlags(128);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
