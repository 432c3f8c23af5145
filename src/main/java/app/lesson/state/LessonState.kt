/*
 * Tracks where a learner is in a lesson as a stage of a fixed state machine plus exercise, step
 * and phrase indices. advance and retreat move one visible stage forward or back, recursing past
 * intros and outros the lesson leaves null, and seekTo jumps to the first part whose progress
 * reaches a position. The state is parcelled in a fixed field order and load restores it from JSON
 * in SharedPreferences.
 */
package app.lesson.state

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import app.lesson.model.Lesson
import com.google.gson.GsonBuilder

class LessonState() : Parcelable, Comparable<Any> {
    /**
     * Listed in lesson order; advance leaves Complete and Stopped unchanged, and retreat leaves
     * StageIntro and Stopped unchanged.
     */
    enum class State { StageIntro, ExerciseTitle, ExerciseIntro, StepIntro, Phrase, YourTurn, ExerciseOutro, StageOutro, Complete, Stopped }

    /**
     * Exposed as plain fields for Java callers; the indices point into lesson.exercises, its steps
     * and their phrases.
     */
    @JvmField var state: State = State.StageIntro
    @JvmField var exerciseNum = 0
    /** The Kotlin code's name for [exerciseNum], the field Java reads. */
    private var exerciseIndex: Int
        get() = exerciseNum
        set(value) { exerciseNum = value }
    @JvmField var stepIndex = 0
    @JvmField var phraseIndex = 0

    /**
     * Gives 0 only when the stage and all three indices match and -1 otherwise, so it acts as an
     * equality test rather than an ordering; a non-LessonState argument makes the cast throw.
     */
    override fun compareTo(other: Any): Int =
            if (state == (other as LessonState).state && exerciseIndex == other.exerciseIndex && stepIndex == other.stepIndex && phraseIndex == other.phraseIndex) 0 else -1


    /**
     * Walks the lesson in playback order and stops at the first exercise intro, step intro, phrase
     * or exercise outro whose progress is at least position, pointing the indices at it. Example:
     * first-step phrases with progress 10, 20, 30 and position 15, with no earlier intro reaching
     * 15, land on the second phrase. If the lesson intro reaches position, or nothing matches,
     * only the state changes and the indices keep their old values.
     */
    fun seekTo(lesson: Lesson, position: Int) {
            val nextState = if (lesson.intro == null || lesson.intro!!.progress < position) {
                var seekExerciseIndex: Int?
                var seekStepIndex: Int?
                var seekPhraseIndex: Int?
                for (exercise in lesson.exercises) {
                    seekExerciseIndex = lesson.exercises.indexOf(exercise)
                    if (exercise.intro != null && exercise.intro!!.progress >= position) {
                        state = State.ExerciseIntro
                        exerciseIndex = seekExerciseIndex
                        stepIndex = 0
                        phraseIndex = 0
                        return
                    }
                    for (step in exercise.steps) {
                        seekStepIndex = exercise.steps.indexOf(step)
                        if (step.intro != null && step.intro!!.progress >= position) {
                            state = State.StepIntro
                            exerciseIndex = seekExerciseIndex
                            stepIndex = seekStepIndex
                            phraseIndex = 0
                            return
                        }
                        for (phrase in step.phrases) {
                            seekPhraseIndex = step.phrases.indexOf(phrase)
                            if (phrase.progress >= position) {
                                state = State.Phrase
                                exerciseIndex = seekExerciseIndex
                                stepIndex = seekStepIndex
                                phraseIndex = seekPhraseIndex
                                return
                            }
                        }
                    }
                    if (exercise.outro != null && exercise.outro!!.progress >= position) {
                        state = State.ExerciseOutro
                        exerciseIndex = seekExerciseIndex
                        stepIndex = 0
                        phraseIndex = 0
                        return
                    }
                }
                // No part matched, so the lesson outro is chosen if it reaches position, else the
                // state falls back to StageIntro.
                if (lesson.outro != null && lesson.outro!!.progress >= position) {
                    State.StageOutro
                } else {
                    State.StageIntro
                }
            } else {
                State.StageIntro
            }

            state = nextState
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel: state, exercise, step,
     * phrase.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeSerializable(this.state)
        parcel.writeInt(this.exerciseIndex)
        parcel.writeInt(this.stepIndex)
        parcel.writeInt(this.phraseIndex)
    }

    class LessonStateCreator : Parcelable.Creator<LessonState> {
        override fun createFromParcel(parcel: Parcel): LessonState {
            val state = LessonState()
            state.state = parcel.readSerializable() as State
            state.exerciseIndex = parcel.readInt()
            state.stepIndex = parcel.readInt()
            state.phraseIndex = parcel.readInt()
            return state
        }

        override fun newArray(i: Int): Array<LessonState?> {
            return arrayOfNulls(i)
        }

        /**
         * Reads the JSON saved under "LessonState" plus key and maps it with Gson by field name,
         * so the exercise index is stored as exerciseNum; the result is nullable.
         */
        fun load(prefs: SharedPreferences, key: String): LessonState? = GsonBuilder().create().fromJson(prefs.getString("LessonState$key", ""), LessonState::class.java)
    }

    /**
     * Moves one visible stage forward, recursing once more past null intros and outros; with
     * maintainPhrase the YourTurn stage is skipped so phrases play back to back. Indices reset to
     * 0 when their level wraps.
     */
    fun advance(lesson: Lesson, maintainPhrase: Boolean) {
        when (state) {
            State.StageIntro -> state = State.ExerciseTitle
            State.ExerciseTitle -> {
                state = State.ExerciseIntro
                if (lesson.exercises[exerciseIndex].intro == null) advance(lesson, maintainPhrase)
            }
            State.ExerciseIntro -> {
                state = State.StepIntro
                if (lesson.exercises[exerciseIndex].steps[stepIndex].intro == null) advance(lesson, maintainPhrase)
            }
            State.StepIntro -> state = State.Phrase
            State.Phrase -> {
                state = State.YourTurn
                if (maintainPhrase) advance(lesson, maintainPhrase)
            }
            State.YourTurn -> {
                state = State.Phrase
                // With 3 phrases and phraseIndex 2, the increment gives 3, so the phrase index
                // resets and the next step begins at its intro; past the last step comes the
                // exercise outro.
                if (++phraseIndex >= lesson.exercises[exerciseIndex].steps[stepIndex].phrases.size) {
                    phraseIndex = 0
                    state = State.StepIntro
                    if (++stepIndex >= lesson.exercises[exerciseIndex].steps.size) {
                        stepIndex = 0
                        state = State.ExerciseOutro
                        if (lesson.exercises[exerciseIndex].outro == null) advance(lesson, maintainPhrase)
                    } else
                        if (lesson.exercises[exerciseIndex].steps[stepIndex].intro == null) advance(lesson, maintainPhrase)
                }
            }
            State.ExerciseOutro -> {
                state = State.ExerciseTitle
                // After the last exercise the index returns to 0 and the lesson ends, through its
                // outro when there is one.
                if (++exerciseIndex >= lesson.exercises.size) {
                    exerciseIndex = 0
                    state = if (lesson.outro != null) State.StageOutro else State.Complete
                }
            }
            State.StageOutro -> state = State.Complete
            else -> {
            }
        }
    }

    /**
     * Mirrors advance one stage back, recursing past null intros and outros. Entering an earlier
     * step or exercise from its end selects its last step and phrase, on Phrase when
     * maintainPhrase is set and on YourTurn otherwise.
     */
    fun retreat(lesson: Lesson, maintainPhrase: Boolean) {
        when (state) {

            State.StageIntro -> {
            }//no way to go back at this level

            State.ExerciseTitle -> {
                exerciseIndex--
                state = if (exerciseIndex < 0) {
                    exerciseIndex = 0
                    State.StageIntro
                } else
                    State.ExerciseOutro
                if (state == State.ExerciseOutro && lesson.exercises[exerciseIndex].outro == null) retreat(lesson, maintainPhrase)
            }

            State.ExerciseIntro -> state = State.ExerciseTitle

            State.StepIntro -> {
                stepIndex--
                if (stepIndex < 0) {
                    stepIndex = 0
                    state = State.ExerciseIntro
                    if (lesson.exercises[exerciseIndex].intro == null) retreat(lesson, maintainPhrase)
                } else {
                    phraseIndex = lesson.exercises[exerciseIndex].steps[stepIndex].phrases.size - 1
                    state = if (maintainPhrase) State.Phrase else State.YourTurn
                }
            }
            State.Phrase -> {
                // Stepping back from a phrase lands on the previous phrase's YourTurn, or its
                // Phrase when maintainPhrase is set; from phrase 0 the step intro follows.
                state = if (maintainPhrase) State.Phrase else State.YourTurn
                phraseIndex--
                if (phraseIndex < 0) {
                    phraseIndex = 0
                    state = State.StepIntro
                    if (lesson.exercises[exerciseIndex].steps[stepIndex].intro == null) retreat(lesson, maintainPhrase)
                }
            }
            State.YourTurn -> state = State.Phrase

            State.ExerciseOutro -> {
                state = if (maintainPhrase) State.Phrase else State.YourTurn
                stepIndex = lesson.exercises[exerciseIndex].steps.size - 1
                phraseIndex = lesson.exercises[exerciseIndex].steps[stepIndex].phrases.size - 1
            }

            // From the lesson outro, back to the last exercise's outro, or past it to its last
            // phrase when that outro is null.
            State.StageOutro -> {
                state = State.ExerciseOutro
                exerciseIndex = lesson.exercises.size - 1
                if (lesson.exercises[exerciseIndex].outro == null) retreat(lesson, maintainPhrase)
            }

            // Complete goes back to the lesson outro, or on past it when the lesson has none.
            State.Complete -> {
                state = State.StageOutro
                if (lesson.outro == null) retreat(lesson, maintainPhrase)
            }

            else -> {
            }
        }
    }

    /**
     * Android's Parcelable machinery looks up a static CREATOR field, and JvmField exposes this as
     * one.
     */
    companion object {
        @JvmField
        val CREATOR = LessonStateCreator()
    }
}
