/*
 * Wraps the SharedPreferences from which PurchasePresenter.refreshStages loads each lesson's saved
 * state.
 */
package app.lesson.state;

import android.content.SharedPreferences;

public final class LessonStateModel
{
    public SharedPreferences prefs;
};
