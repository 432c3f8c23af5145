package co.peldenex.voicelib.voicebuffer;

// Fields are filled in by the native pitchStatsJNI call.
public final class PitchStats {
    /**
     * Native code writes these fields by name and type, so renaming or retyping any field must be
     * matched on the native side.
     */
    private float firstTime;
    private float lastTime;

    private float min;
    private float max;
    private float avg;

    private float male;
    private float female;
    private float neutral;

    /**
     * @return  Average pitch.
     */
    public final float getAvg() {
        return this.avg;
    }

    /**
     * @return  Male value reported by the native pitch analysis.
     */
    public final float getMale() {
        return this.male;
    }

    /**
     * @return  Female value reported by the native pitch analysis.
     */
    public final float getFemale() {
        return this.female;
    }

    /**
     * @return  Neutral value reported by the native pitch analysis.
     */
    public final float getNeutral() {
        return this.neutral;
    }
}
