package app.audio;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import job.handles.w;

import java.nio.ByteBuffer;

import k.k.j.a.h_2;
import k.m.a.p_2;

@k.k.j.a.e_2(c = "com.example.soundkit.audio.AudioWriter$open$1", f = "AudioWriter.kt", l = {}, m = "invokeSuspend")
public final class WriterDrainTask extends h_2 implements p_2 {
  public w scope;
  public final AudioWriter writer;

  public WriterDrainTask(AudioWriter writer, k.k.d_2 completion) {
    super(2, completion);
    this.writer = writer;
  }

  @Override
  public final k.k.d_2<k.h_2> g(Object value, k.k.d_2<?> completion) {
    k.m.b.f_2.e(completion, "completion");
    WriterDrainTask job = new WriterDrainTask(writer, completion);
    job.scope = (w) value;
    return (k.k.d_2<k.h_2>) (k.k.d_2) job;
  }

  @Override
  public final Object f(Object p1, Object p2) {
    // Builds a task bound to the given scope and runs it with a unit result.
    return ((WriterDrainTask) g(p1, (k.k.d_2) p2)).i(k.h_2.a);
  }

  // Moves encoded output into the muxer until the encoder signals end of stream
  @Override
  public final Object i(Object value) {
    h.f.c.a.M(value);

    // The outer loop repeats until a dequeued buffer carries end of stream; the inner loop drains
    // until nothing is ready within 100000 µs, which is 100 ms.
    do {
      int index = 0;
      while (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
        index = AudioWriter.getEncoder(writer).dequeueOutputBuffer(writer.bufferInfo, 100000L);
        if (index >= 0) {
          MediaCodec.BufferInfo info = writer.bufferInfo;
          // Codec-config buffers are skipped unless empty; every other buffer goes to the muxer.
          if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 || info.size == 0) {
            ByteBuffer outputBuffer = AudioWriter.getEncoder(writer).getOutputBuffer(index);
            MediaMuxer muxer = AudioWriter.getMuxer(writer);
            int trackIndex = writer.trackIndex;
            k.m.b.f_2.c(outputBuffer);
            muxer.writeSampleData(trackIndex, outputBuffer, writer.bufferInfo);
            writer.bytesWritten += writer.bufferInfo.size;
          }

          // Each dequeued buffer is released, written or not, so the encoder can reuse it.
          AudioWriter.getEncoder(writer).releaseOutputBuffer(index, false);
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          // The track is added only once the encoder reports its output format, and the muxer
          // starts before any sample is written.
          writer.trackIndex = AudioWriter.getMuxer(writer).addTrack(AudioWriter.getEncoder(writer).getOutputFormat());
          AudioWriter.getMuxer(writer).start();
        }
      }
    } while ((writer.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);

    return k.h_2.a;
  }
}
