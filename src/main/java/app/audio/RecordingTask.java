/*
 * Runs the capture loop for an AudioRecorder at urgent-audio thread priority. It starts the
 * AudioRecord, marks the recorder Recording and reads into four rotating short buffers until
 * something else changes the state. Each positive read goes to the listener along with its sample
 * count and is added to framesRecorded. When the loop exits, the state is set to Stopped.
 */
package app.audio;

import android.media.AudioRecord;
import android.os.Process;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Reads from the recorder into a ring of four buffers and hands each filled chunk to the listener
public final class RecordingTask extends Lambda implements Function0 {
    public RecordingTask(AudioRecorder recorder) {
        super(0);
        this.recorder = recorder;
    }

    @Override
    public Object invoke() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        final AudioRecord record = recorder.audioRecord;
        if (record != null) record.startRecording();
        recorder.state = AudioRecorder.RecorderState.Recording;
        recorder.framesRecorded = 0;

        int bufferSize = recorder.bufferSize;

        // With four buffers in rotation, a chunk handed to the listener is refilled only four
        // reads later.
        short[][] buffers = new short[][]{
            new short[bufferSize / 2],
            new short[bufferSize / 2],
            new short[bufferSize / 2],
            new short[bufferSize / 2]
        };
        int bufferIndex = 0;

        while (recorder.state == AudioRecorder.RecorderState.Recording) {
            final short[] buffer = buffers[bufferIndex];
            // The index goes 0, 1, 2, 3, 0 and so on. It advances before the read, so buffer still
            // refers to the slot being filled now.
            bufferIndex = (bufferIndex >= 3 ? 0 : bufferIndex + 1);

            final int bufferSize1 = buffer.length;

            final AudioRecord record1 = recorder.audioRecord;
            final Integer samplesRead = record1 != null ? record1.read(buffer, 0, bufferSize1) : null;

            if (samplesRead != null) {
                final int result = samplesRead;
                // Error codes are skipped and the loop reads again; a zero count is ignored as
                // well.
                if (result == AudioRecord.ERROR_INVALID_OPERATION) continue;
                if (result == AudioRecord.ERROR_BAD_VALUE) continue;

                if (result > 0) {
                    final Function2<? super short[], ? super Integer, Unit> listener = recorder.listener;
                    if (listener != null) listener.invoke(buffer, result);
                    recorder.framesRecorded += result;
                }
            }
        }

        recorder.state = AudioRecorder.RecorderState.Stopped;
        return Unit.INSTANCE;
    }

    public final AudioRecorder recorder;

}
