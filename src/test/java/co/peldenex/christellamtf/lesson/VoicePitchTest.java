package co.peldenex.christellamtf.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.peldenex.voicelib.voicebuffer.PitchStats;
import co.peldenex.voicelib.voicebuffer.VoiceBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native pitch measure (libvoice) on known tones; bands: < 150 Hz, 150-180 Hz, >= 180 Hz. */
@RunWith(RobolectricTestRunner.class)
public class VoicePitchTest {

    /** One second of a voiced tone at hz (with two overtones), or silence for hz 0. */
    private static short[] tone(double hz) {
        short[] s = new short[44100];
        for (int i = 0; i < s.length; i++) {
            double p = 2 * Math.PI * hz * i / 44100;
            s[i] = (short) (6000 * (Math.sin(p) + 0.5 * Math.sin(2 * p) + 0.25 * Math.sin(3 * p)));
        }
        return s;
    }

    private static PitchStats measure(double... tones) {
        VoiceBuffer buffer = new VoiceBuffer(0, 1);
        assertTrue("libvoice loaded", VoiceBuffer.loaded);
        buffer.openJNI(buffer.handle, 0);
        for (double hz : tones) {
            short[] s = tone(hz);
            buffer.writeShortArrayAsyncJNI(buffer.handle, s, s.length);
        }
        buffer.closeJNI(buffer.handle, true);
        assertEquals(44100L * tones.length, buffer.numSamplesJNI(buffer.handle));
        return VoiceBuffer.measurePitch(buffer, 0f, 0f, 3);
    }

    @Test
    public void eachToneFallsInItsBand() {
        PitchStats low = measure(110);
        assertEquals(110, low.getAvg(), 2);
        assertEquals(100, low.getMale(), 0.5);
        PitchStats middle = measure(165);
        assertEquals(165, middle.getAvg(), 2);
        assertEquals(100, middle.getNeutral(), 0.5);
        PitchStats high = measure(240);
        assertEquals(240, high.getAvg(), 3);
        assertEquals(100, high.getFemale(), 0.5);
    }

    @Test
    public void aLowAndAHighHalfShareTheTime() {
        PitchStats both = measure(120, 220);
        assertEquals(50, both.getMale(), 5);
        assertEquals(50, both.getFemale(), 5);
        assertEquals(100, both.getMale() + both.getNeutral() + both.getFemale(), 0.5);
        assertEquals(170, both.getAvg(), 10);
    }

    @Test
    public void silenceHasNoPitch() {
        VoiceBuffer buffer = new VoiceBuffer(0, 1);
        short[] s = tone(0);
        buffer.writeShortArrayAsyncJNI(buffer.handle, s, s.length);
        PitchStats none = new PitchStats();
        assertFalse(buffer.pitchStatsJNI(buffer.handle, none, -1f, -1f));
        assertEquals(0, none.getAvg(), 0);
        assertEquals(0, none.getMale() + none.getNeutral() + none.getFemale(), 0);
    }
}
