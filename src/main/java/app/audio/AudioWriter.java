/*
 * Holds the encoder, muxer and counters that WriterDrainTask shares as it dequeues encoder output
 * and writes it to the muxer track. The static getters return the encoder or the muxer. Each
 * getter throws an uninitialized-property exception while its field is still null, so both fields
 * must be set before draining starts.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;

public final class AudioWriter {
  /** Samples queued into the encoder for the current recording; the timestamps follow it. */
  public int samplesQueued;
  /** Samples queued over every recording; nothing resets it. */
  public int totalSamplesQueued;
  public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
  public MediaFormat format;
  public MediaCodec encoder;
  public int sampleRate = -1;
  public MediaMuxer muxer;
  /**
   * WriterDrainTask sets this when the encoder reports its output format, and every sample is
   * written to this muxer track.
   */
  public int trackIndex;
  public long presentationTimeUs;
  public int bytesWritten;
  public Job job;

  public static final MediaCodec getEncoder(AudioWriter writer) {
    MediaCodec encoder = writer.encoder;
    if (encoder == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mAudioEncoder");
      throw null;
    }

    return encoder;
  }

  public static final MediaMuxer getMuxer(AudioWriter writer) {
    MediaMuxer muxer = writer.muxer;
    if (muxer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("muxer");
      throw null;
    }

    return muxer;
  }
}
