/*
 * Drives a lesson player by moving a shared LessonState cursor (state, exercise, step and phrase
 * indices) and then redrawing through updateView, which clears the screen and renders whatever the
 * cursor points at. The navigation methods change the cursor first and call updateView last. On a
 * YourTurn phrase, updateView starts a background countdown that calls fastForward when it ends
 * unless the player is paused, and the next redraw cancels it. When media can't be shown, the
 * state is logged, reported to Crashlytics, advanced and redrawn, recursing until a state renders.
 */
package app.lesson.controls;

import android.util.Log;

import app.lesson.model.Lesson;
import app.lesson.model.MediaTrack;
import app.lesson.state.LessonState;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.Unit;
import org.jetbrains.anko.AsyncKt;

import java.util.concurrent.Future;

public final class LessonPresenter implements ExerciseHandler {

	public final Lesson lesson;
	public final LessonScreen view;
	public final LessonState lessonState;
	/**
	 * The YourTurn countdown from updateView, cancelled at the start of every redraw so an old
	 * timer can't move past the new position.
	 */
	public Future<Unit> pendingTask;
	/**
	 * Flipped by play; the countdown reads it before advancing.
	 */
	public boolean paused;

	public LessonPresenter(Lesson lesson, LessonState lessonState, LessonScreen delegate) {
		this.lesson = lesson;
		this.view = delegate;
		this.lessonState = lessonState;
	}

	@Override
	public void seekTo(int index) {
		view.clearVideo();
		view.clearText();
		lessonState.seekTo(lesson, index);
		updateView();
	}

	@Override public void skipNext() {
		LessonState s = lessonState;
		switch (s.state) {
			case StageIntro:
			case ExerciseTitle:
			case ExerciseIntro:
			case StepIntro:
				s.state = LessonState.State.Phrase;
				break;
			// Moves to the first phrase of the next step, rolling into the next exercise or
			// Complete; e.g. with 3 steps, stepIndex 2 becomes 3 >= 3, so stepIndex goes to 0 and
			// exerciseNum goes up by one.
			case Phrase:
			case YourTurn:
				s.state = LessonState.State.Phrase;
				s.phraseIndex = 0;
				if (++s.stepIndex >= lesson.exercises[s.exerciseNum].steps.length) {
					s.stepIndex = 0;
					if (++s.exerciseNum >= lesson.exercises.length) {
						s.exerciseNum = 0;
						s.state = LessonState.State.Complete;
					}
				}
				break;
			// Goes to the next exercise's phrases, keeping stepIndex and phraseIndex as they are.
			case ExerciseOutro:
				s.state = LessonState.State.Phrase;
				if (++s.exerciseNum >= lesson.exercises.length) {
					s.exerciseNum = 0;
					s.state = LessonState.State.Complete;
				}
				break;
			case StageOutro:
				s.state = LessonState.State.Complete;
				break;
			default:
				break;
		}
		updateView();
	}

	@Override public void skipPrevious() {
		LessonState s = lessonState;
		switch (s.state) {
			case StageIntro:
			case ExerciseTitle:
			case ExerciseIntro:
			case StepIntro:
				s.seekTo(lesson, 0);
				break;
			case Phrase:
			case YourTurn:
				s.state = LessonState.State.Phrase;
				s.stepIndex--;
				s.phraseIndex = 0;
				// Stepping back from the first step of the first exercise lands on that exercise's
				// title.
				if (s.stepIndex < 0) {
					s.stepIndex = 0;
					s.exerciseNum--;
					if (s.exerciseNum >= 0) {
						// back to the last step of the previous exercise
						s.stepIndex = lesson.exercises[s.exerciseNum].steps.length - 1;
					} else {
						s.exerciseNum = 0;
						s.state = LessonState.State.ExerciseTitle;
					}
				}
				break;
			// Any end state jumps back to the last step of the last exercise.
			case ExerciseOutro:
			case StageOutro:
			case Complete:
				s.state = LessonState.State.Phrase;
				s.exerciseNum = lesson.exercises.length - 1;
				s.stepIndex = lesson.exercises[s.exerciseNum].steps.length - 1;
				break;
			default:
				break;
		}
		updateView();
	}

	@Override public void rewind() {
		lessonState.retreat(lesson, true);
		updateView();
	}

	@Override public void fastForward() {
		lessonState.advance(lesson, true);
		updateView();
	}

	@Override
	public void selectExercise(int exerciseNum) {
		// A lesson with a single exercise gets only a message, and the cursor is left unchanged.
		if (lesson.exercises.length == 1) {
			view.showMessage("All exercises are available when the stage is purchased.");
		} else {
			view.clearVideo();
			view.clearText();
			// exerciseNum is 1-based, so selectExercise(3) shows the title of exercises[2].
			lessonState.exerciseNum = exerciseNum - 1;
			lessonState.state = LessonState.State.ExerciseTitle;
			lessonState.stepIndex = lessonState.phraseIndex = 0;
			updateView();
		}
	}

	@Override public void play() {
		// The assignment toggles paused and branches on the new value. Resuming on a YourTurn
		// prompt advances at once, because a countdown that ended while paused did not advance.
		if (paused = !paused) {
			view.pause();
		} else {
			view.resume();
			if (lessonState.state == LessonState.State.YourTurn) {
				lessonState.advance(lesson, true);
				updateView();
			}
		}
	}

	public void startLesson() {
		// With no stage intro, the state is advanced once before drawing. A YourTurn start is
		// shown as Phrase, so the lesson opens on the phrase and not on a countdown.
		if (lesson.intro == null) {
			lessonState.advance(lesson, false);
		}
		if (lessonState.state == LessonState.State.YourTurn) {
			lessonState.state = LessonState.State.Phrase;
		}
		updateView();
	}

	public void updateView() {
		if (pendingTask != null) {
			// Passing true interrupts the sleeping countdown, so it throws before it can call
			// fastForward.
			pendingTask.cancel(true);
		}
		view.stop();
		view.clearText();
		view.clearVideo();

		boolean ok = true;
		Lesson l = lesson;
		LessonState s = lessonState;
		switch (s.state) {
			case StageIntro:
				view.showProgress(s, l.intro.progress, false, false);
				ok = view.playVideo(l.intro.video);
				break;
			case ExerciseTitle:
				view.showProgress(s, l.exercises[s.exerciseNum].title.progress, false, false);
				ok = view.showTextAndAudio(lesson.exercises[s.exerciseNum].title.text, l.exercises[s.exerciseNum].title.audio);
				break;
			case ExerciseIntro:
				view.showProgress(s, l.exercises[s.exerciseNum].intro.progress, false, false);
				ok = view.playVideo(lesson.exercises[s.exerciseNum].intro.video);
				break;
			case StepIntro:
				view.showProgress(s, l.exercises[s.exerciseNum].steps[s.stepIndex].intro.progress, true, false);
				MediaTrack intro = l.exercises[s.exerciseNum].steps[s.stepIndex].intro;
				if (intro.video != null) {
					ok = view.playVideo(intro.video);
				} else if (intro.audio != null) {
					ok = view.showTextAndAudio(intro.text, intro.audio);
				} else {
					ok = false;
				}
				break;
			case Phrase:
				view.showProgress(s, l.exercises[s.exerciseNum].steps[s.stepIndex].phrases[s.phraseIndex].progress, true, true);
				MediaTrack phrase = l.exercises[s.exerciseNum].steps[s.stepIndex].phrases[s.phraseIndex];
				ok = view.showPhrase(phrase.text, phrase.audio);
				break;
			case YourTurn:
				view.showProgress(s, l.exercises[s.exerciseNum].steps[s.stepIndex].phrases[s.phraseIndex].progress, true, true);
				MediaTrack yourTurn = l.exercises[s.exerciseNum].steps[s.stepIndex].phrases[s.phraseIndex];
				long duration = view.playAudioDuration(yourTurn.text, yourTurn.audio);
				if (duration > 0) {
					long delay;
					// A loaded lesson on step index 2 waits a fixed 5000 ms. Otherwise a 2000 ms
					// clip gives 2000*3/2+500 = 3500 ms, and a 400 ms clip is raised to 1000,
					// giving 2000 ms.
					if (l.loaded && s.stepIndex == 2) {
						delay = 5000;
					} else {
						delay = Math.max(duration, 1000) * 3 / 2 + 500;
					}
					// wait in 100ms ticks, then move on unless paused meanwhile
					pendingTask = AsyncKt.doAsync(this, null, it -> {
						long qtr;
						try {
							// Counts whole 100 ms ticks and drops any remainder, so 3550 ms gives
							// 35 ticks.
							for (qtr = delay / 100; qtr > 0; qtr--) {
								Thread.sleep(100);
							}
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
						// qtr reaches 0 only when every tick finished.
						if (!paused && qtr == 0) {
							fastForward();
						}
						return Unit.INSTANCE;
					});
				} else {
					ok = false;
				}
				break;
			case ExerciseOutro:
				view.showProgress(s, l.exercises[s.exerciseNum].outro.progress, false, false);
				ok = view.playVideo(lesson.exercises[s.exerciseNum].outro.video);
				break;
			case StageOutro:
				view.showProgress(s, l.outro.progress, false, false);
				ok = view.playVideo(l.outro.video);
				break;
			case Complete:
				view.showComplete();
				break;
			default:
				ok = false;
				break;
		}
		// The failed state is skipped by advancing without manual intent. The recursive redraw
		// then tries the next state.
		if (!ok) {
			String details = "startState - " + s.state.name() + ", failed so next";
			Log.e("CMTF", details);
			FirebaseCrashlytics.getInstance().recordException(new Exception(details));
			lessonState.advance(lesson, false);
			updateView();
		}
	}
}
