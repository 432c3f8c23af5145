package app.lesson.controls;

/**
 * Receives the lesson controls' commands; LessonPresenter implements it.
 */
public interface ExerciseHandler {
	void play();
	void rewind();
	void fastForward();
	void skipNext();
	void skipPrevious();
	void seekTo(int progress);
	/** exerciseNum is 1-based: 1 selects the first exercise. */
	void selectExercise(int exerciseNum);
}
