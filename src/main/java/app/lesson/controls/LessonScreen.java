package app.lesson.controls;

import app.lesson.state.LessonState;

/**
 * The presenter treats a false or zero result from the media methods as a failure and skips ahead
 * to the next lesson state.
 */
public interface LessonScreen {

	/**
	 * Returns {@code True} if media was found & played.
	 */
	boolean playVideo(String assetUrl);

	/**
	 * Returns {@code True} if media was found & played.
	 */
	boolean showPhrase(String text, String audioUrl);

	/**
	 * Returns the duration of the audio track or 0 if it can't be played.
	 */
	long playAudioDuration(String text, String audioUrl);

	/**
	 * @return {@code False} if the media can't be played.
	 */
	boolean showTextAndAudio(String text, String audioUrl);

	void stop();
	void pause();
	void resume();

	void clearVideo();
	void clearText();
	void showProgress(LessonState state, int progress, boolean animate, boolean padIntervals);
	void showComplete();
	void showMessage(String message);
}
