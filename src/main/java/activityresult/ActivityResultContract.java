package activityresult;

import android.annotation.SuppressLint;

/**
 * Subclasses define launch for an input of type I, and release.
 */
public abstract class ActivityResultContract<I> {
    public abstract void launch(@SuppressLint({"UnknownNullness"}) I input, g.h.b.c options);

    public abstract void release();
}
