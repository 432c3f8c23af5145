/*
 * Coroutine body that drains a MediaCodec encoder into a MediaMuxer for an AudioWriter. create
 * builds a fresh task bound to the same writer and keeps the scope, and invoke runs that task.
 * invokeSuspend polls encoder output until a dequeued buffer carries the end-of-stream flag. The
 * muxer track is added and started only when the encoder reports its output format, so that report
 * must arrive before any sample data is written.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import kotlinx.coroutines.CoroutineScope;

import java.nio.ByteBuffer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.example.soundkit.audio.AudioWriter$open$1", f = "AudioWriter.kt", l = {}, m = "invokeSuspend")
public final class WriterDrainTask extends SuspendLambda implements Function2<Object, Object, Object> {
  public CoroutineScope scope;
  public final AudioWriter writer;

  public WriterDrainTask(AudioWriter writer, Continuation completion) {
    super(2, completion);
    this.writer = writer;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    WriterDrainTask job = new WriterDrainTask(writer, completion);
    job.scope = (CoroutineScope) value;
    return (Continuation<Unit>) (Continuation) job;
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    return ((WriterDrainTask) (Continuation) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }

  // Moves encoded output into the muxer until the encoder signals end of stream
  @Override
  public final Object invokeSuspend(Object value) {
    ResultKt.throwOnFailure(value);

    do {
      int index = 0;
      // The inner loop keeps dequeuing until a 100000 µs (100 ms) wait yields nothing. The outer
      // loop then checks the flags of the last dequeued buffer.
      while (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
        index = AudioWriter.getEncoder(writer).dequeueOutputBuffer(writer.bufferInfo, 100000L);
        if (index >= 0) {
          MediaCodec.BufferInfo info = writer.bufferInfo;
          // Non-empty codec config buffers are not written as samples, but every dequeued buffer
          // is still released back to the encoder.
          if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 || info.size == 0) {
            ByteBuffer outputBuffer = AudioWriter.getEncoder(writer).getOutputBuffer(index);
            MediaMuxer muxer = AudioWriter.getMuxer(writer);
            int trackIndex = writer.trackIndex;
            Intrinsics.checkNotNull(outputBuffer);
            muxer.writeSampleData(trackIndex, outputBuffer, writer.bufferInfo);
            // This sums the encoded sizes; for example, buffers of 371 and 372 bytes leave 743.
            writer.bytesWritten += writer.bufferInfo.size;
          }

          AudioWriter.getEncoder(writer).releaseOutputBuffer(index, false);
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          writer.trackIndex = AudioWriter.getMuxer(writer).addTrack(AudioWriter.getEncoder(writer).getOutputFormat());
          AudioWriter.getMuxer(writer).start();
        }
      }
    } while ((writer.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);

    return Unit.INSTANCE;
  }
}
