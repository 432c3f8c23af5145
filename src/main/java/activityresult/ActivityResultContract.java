/*
 * Abstract launcher: launch takes a typed input plus options, and release gives the launcher up.
 */
package activityresult;

import android.annotation.SuppressLint;
import androidx.core.app.ActivityOptionsCompat;

public abstract class ActivityResultContract<I> {
    public abstract void launch(@SuppressLint({"UnknownNullness"}) I input, ActivityOptionsCompat options);

    public abstract void release();
}
