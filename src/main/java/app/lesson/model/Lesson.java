package app.lesson.model;

import com.google.gson.annotations.SerializedName;

/**
 * The top-level object describing a full lesson.
 * Each exercise has a variable number of steps, each step has a variable
 * number of phrases. An exercise has a title, intro and outro.
 * A lesson has an intro and outro.
 *
 * assignProgressIndexes() assigns sequential [progress] values to all the exercises,
 * steps, and phrases, starting with the lesson's intro, then each Exercise's
 * title then it's intro, steps intro and phrases, then on to the next Exercise
 * and ending with the lesson's outro.
 */
public class Lesson
{
    @SerializedName("name")
    public String name;

    @SerializedName("intro")
    public MediaTrack intro;

    @SerializedName("outro")
    public MediaTrack outro;

    @SerializedName("exercises")
    public Exercise[] exercises;

    public int progressIndex = 0;

    public boolean loaded = false;

    /**
     * Numbers every present track in play order, including each exercise's outro. Example: a
     * lesson intro, one exercise with title, intro, one step with intro and two phrases, exercise
     * outro, then lesson outro gives 0 to 7 and leaves progressIndex at 8.
     */
    public void assignProgressIndexes()
    {
        // Resetting first makes repeated calls produce the same numbering.
        this.progressIndex = 0;

        if (this.intro != null)
            this.intro.progress = this.progressIndex++;

        // exercises, each steps array and each phrases array must be non-null; only single tracks
        // are null-checked.
        for (Exercise ex : this.exercises)
        {
            if (ex.title != null)
                ex.title.progress = this.progressIndex++;

            if (ex.intro != null)
                ex.intro.progress = this.progressIndex++;

            for (Step step : ex.steps)
            {
                if (step.intro != null)
                    step.intro.progress = this.progressIndex++;

                for (MediaTrack loop : step.phrases)
                    loop.progress = this.progressIndex++;
            }

            if (ex.outro != null)
                ex.outro.progress = this.progressIndex++;
        }

        if (this.outro != null)
            this.outro.progress = this.progressIndex++;
    }
}
