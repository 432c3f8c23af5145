/*
 * Tests LessonState's navigation directly, with no Android, on a lesson that Gson parses from a
 * JSON string. JUnit makes a new instance for each test, so each test gets a fresh LessonState and
 * a freshly indexed lesson. walk steps the state forward with advance or backward with retreat and
 * records every position it passes through as a string. The other tests set the state by hand and
 * check a single retreat or seekTo.
 */
package app.lesson;

import static org.junit.Assert.assertEquals;

import app.lesson.model.Lesson;
import app.lesson.state.LessonState;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * LessonState's rules on a small lesson: exercise 0 has a title, intro, a step with an intro and
 * two phrases, a step with one phrase and no intro, and an outro; exercise 1 has only a title and
 * one phrase. Progress: intro 0, title 1, intro 2, step intro 3, phrases 4 5 6, outro 7, title 8,
 * phrase 9, lesson outro 10.
 */
public class LessonStateTest {
    /**
     * The smallest track the tests need: a text and no media.
     */
    static final String T = "{\"text\":\"t\"}";
    final Lesson lesson = new Gson().fromJson("{\"intro\":" + T + ",\"outro\":" + T + ",\"exercises\":["
            + "{\"title\":" + T + ",\"intro\":" + T + ",\"steps\":[{\"intro\":" + T + ",\"phrases\":[" + T + "," + T + "]},"
            + "{\"phrases\":[" + T + "]}],\"outro\":" + T + "},"
            + "{\"title\":" + T + ",\"steps\":[{\"phrases\":[" + T + "]}]}]}", Lesson.class);
    final LessonState s = new LessonState();

    {
        // Assigns the progress positions listed above; seekTo takes its position on this scale.
        lesson.assignProgressIndexes();
    }

    String at() {
        return s.state + " " + s.exerciseNum + s.stepIndex + s.phraseIndex;
    }

    List<String> walk(boolean forward, boolean maintainPhrase) {
        List<String> seen = new ArrayList<>();
        seen.add(at());
        // Stops at Complete going forward, or at StageIntro going back. The cap of 30 steps makes
        // a navigation loop fail the test instead of hanging it; the starting position is recorded
        // as well.
        for (int i = 0; i < 30 && s.state != (forward ? LessonState.State.Complete : LessonState.State.StageIntro); i++) {
            if (forward)
                s.advance(lesson, maintainPhrase);
            else
                s.retreat(lesson, maintainPhrase);
            seen.add(at());
        }
        return seen;
    }

    @Test
    public void advanceVisitsEveryTrackAndSkipsMissingOnes() {
        // Step 01 has no intro, and exercise 1 has no intro or outro, so none of these appear.
        // Each phrase is followed by YourTurn.
        assertEquals(Arrays.asList("StageIntro 000", "ExerciseTitle 000", "ExerciseIntro 000", "StepIntro 000",
                "Phrase 000", "YourTurn 000", "Phrase 001", "YourTurn 001", "Phrase 010", "YourTurn 010",
                "ExerciseOutro 000", "ExerciseTitle 100", "Phrase 100", "YourTurn 100", "StageOutro 000",
                "Complete 000"), walk(true, false));
    }

    @Test
    public void retreatWithMaintainPhraseMirrorsAdvance() {
        List<String> forward = walk(true, true);
        // With maintainPhrase true, advance goes from one phrase straight to the next, so no
        // YourTurn appears.
        assertEquals(Arrays.asList("StageIntro 000", "ExerciseTitle 000", "ExerciseIntro 000", "StepIntro 000",
                "Phrase 000", "Phrase 001", "Phrase 010", "ExerciseOutro 000", "ExerciseTitle 100", "Phrase 100",
                "StageOutro 000", "Complete 000"), forward);
        // Starts from Complete, where the forward walk left s.
        List<String> back = walk(false, true);
        Collections.reverse(back);
        assertEquals(forward, back);
    }

    @Test
    public void retreatFromATitleSkipsThePreviousExercisesMissingOutro() {
        // Neither exercise has an outro, and exercise 0's only step has two phrases.
        Lesson noOutros = new Gson().fromJson("{\"exercises\":[{\"title\":" + T + ",\"steps\":[{\"phrases\":[" + T + "," + T
                + "]}]},{\"title\":" + T + ",\"steps\":[{\"phrases\":[" + T + "]}]}]}", Lesson.class);
        s.state = LessonState.State.ExerciseTitle;
        s.exerciseNum = 1;
        s.retreat(noOutros, true);
        // Retreating from exercise 1's title lands on the previous exercise's last phrase
        // (exercise 0, step 0, phrase 1).
        assertEquals("Phrase 001", at());
    }

    @Test
    public void seekToPicksTheFirstTrackReachingThePosition() {
        // Titles are never chosen: position 1 goes on to the exercise intro at 2, and position 8
        // goes to phrase 9. The stage intro and outro carry no indexes, so only their state name
        // is compared.
        String[] expected = {"StageIntro", "ExerciseIntro 000", "ExerciseIntro 000", "StepIntro 000",
                "Phrase 000", "Phrase 001", "Phrase 010", "ExerciseOutro 000", "Phrase 100", "Phrase 100", "StageOutro"};
        for (int position = 0; position <= 10; position++) {
            s.seekTo(lesson, position);
            assertEquals("position " + position, expected[position], expected[position].contains(" ") ? at() : s.state.name());
        }
    }
}
