package app.audio

import android.media.MediaCodec
import android.util.Log

internal class AudioWriterClose(
    private val writer: AudioWriter, private val callback: (Boolean) -> Unit
) {
    suspend fun close() {
        // A recording whose file could not be made has no encoder, so nothing is left to close.
        if (writer.encoder == null) return
        var index: Int

        // repeat until the end-of-stream flag is queued onto the encoder input
        do {
            // Timeout is in microseconds (100 ms); a negative index means no input buffer was
            // free, so the loop retries.
            index = writer.encoder.dequeueInputBuffer(100_000)
            if (index >= 0) {
                writer.encoder.queueInputBuffer(
                    index,
                    0,
                    0,
                    writer.presentationTimeUs,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                )
            } else {
                Log.i("voicelib", "Can't send EOS - $index")
            }
        } while (index < 0)

        writer.job?.join()

        writer.encoder.stop()
        writer.encoder.release()

        writer.muxer.stop()
        writer.muxer.release()

        // Called only after release; an exception in any earlier step skips it.
        callback(true)

        Log.i("voicelib", "Close - done")
    }
}
