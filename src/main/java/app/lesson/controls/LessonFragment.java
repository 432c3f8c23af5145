package app.lesson.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.animation.HighlightUpdateListener;
import app.animation.HilightTextView;
import app.lesson.LessonData;
import app.lesson.LessonLoader;
import app.lesson.model.Exercise;
import app.lesson.model.Lesson;
import app.lesson.state.LessonState;
import app.main.lesson.AppGlobals;

import co.peldenex.christellamtf.R;

import com.google.gson.Gson;

import org.jetbrains.anko.AsyncKt;

/**
 * The lesson screen: the sample, lesson or a practice of a stage, driven by LessonPresenter.
 * Videos play in a VideoView; phrases show in a HilightTextView, highlighted over the length of
 * their audio clip. The presenter also calls from its timer threads, so every change to the screen
 * is posted to the main thread in call order, while what it needs back (can the clip play, how long
 * is it) is answered at once.
 */
public final class LessonFragment extends Fragment implements LessonScreen {
    public static final int[] EXERCISE_BUTTONS = {R.id.exercise_selector_1, R.id.exercise_selector_2,
            R.id.exercise_selector_3, R.id.exercise_selector_4, R.id.exercise_selector_5};

    public final Handler ui = new Handler(Looper.getMainLooper());
    public Context appContext;
    public Lesson lesson;
    public LessonState state;
    public LessonPresenter presenter;
    public LessonView controls;
    public VideoView video;
    public HilightTextView text;
    /** The clip of the state on screen; null while a video or nothing plays. */
    public MediaPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lesson, container, false);
        appContext = requireContext().getApplicationContext();
        LessonFragmentArgs args = LessonFragmentArgs.fromBundle(getArguments());
        LessonData data = LessonLoader.lessons[args.stage];
        lesson = args.isSample ? data.sample : args.isLesson ? data.lesson : data.practices[args.practiceNum];
        if (savedInstanceState != null)
            state = savedInstanceState.getParcelable("LessonState");
        if (state == null && args.resume && AppGlobals.prefs != null)
            state = LessonState.CREATOR.load(AppGlobals.prefs, lesson.name);
        if (state == null)
            state = new LessonState();

        video = root.findViewById(R.id.lesson_video);
        video.setOnCompletionListener(mp -> moveOn());
        // A video that fails part way is passed over like one that has ended.
        video.setOnErrorListener((mp, what, extra) -> {
            moveOn();
            return true;
        });
        text = new HilightTextView(requireContext());
        ((ViewGroup) root.findViewById(R.id.lesson_text)).addView(text, -1, -1);
        controls = new LessonView(requireContext());
        ((ViewGroup) root.findViewById(R.id.lesson_controls_frame)).addView(controls);
        // Only the lesson's own exercises have buttons.
        for (int i = lesson.exercises.length; i < EXERCISE_BUTTONS.length; i++)
            controls.findViewById(EXERCISE_BUTTONS[i]).setVisibility(View.GONE);

        presenter = new LessonPresenter(lesson, state, this);
        controls.setHandler(presenter);
        controls.setPaused(false);
        presenter.startLesson();
        return root;
    }

    /** A recreated screen (a rotation) goes on from the state it had. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("LessonState", state);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!presenter.paused)
            presenter.play();
        if (AppGlobals.prefs != null)
            AppGlobals.prefs.edit().putString("LessonState" + lesson.name, new Gson().toJson(state)).apply();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ui.removeCallbacksAndMessages(null);
        if (presenter.pendingTask != null)
            presenter.pendingTask.cancel(true);
        releasePlayer();
    }

    /** After a clip or video ends, ResumeAction moves the lesson on. */
    public void moveOn() {
        AsyncKt.doAsync(presenter, null, new ResumeAction(presenter));
    }

    /** A prepared player for the named clip, or null when there is no such clip or it won't load. */
    public MediaPlayer createPlayer(String assetName) {
        if (assetName == null || LessonLoader.getRawResourceId(appContext, assetName) == 0)
            return null;
        return MediaPlayer.create(appContext, LessonLoader.getResourceUri(appContext, assetName));
    }

    public void releasePlayer() {
        if (player != null) {
            player.setOnCompletionListener(null);
            player.release();
            player = null;
        }
    }

    /** Shows s and highlights it from start to end over duration ms. Main thread only. */
    public void showText(String s, long duration) {
        text.setVisibility(View.VISIBLE);
        text.setText(s == null ? "" : s);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new HighlightUpdateListener(text));
        text.setAnimator(animator);
        animator.start();
        if (presenter.paused)
            animator.pause();
    }

    @Override
    public boolean playVideo(String assetUrl) {
        if (assetUrl == null || LessonLoader.getRawResourceId(appContext, assetUrl) == 0)
            return false;
        ui.post(() -> {
            video.setVisibility(View.VISIBLE);
            video.setVideoURI(LessonLoader.getResourceUri(appContext, assetUrl));
            if (!presenter.paused)
                video.start();
        });
        return true;
    }

    @Override
    public boolean showPhrase(String text, String audioUrl) {
        MediaPlayer clip = createPlayer(audioUrl);
        if (clip == null)
            return false;
        clip.setOnCompletionListener(mp -> moveOn());
        ui.post(() -> {
            player = clip;
            showText(text, clip.getDuration());
            if (!presenter.paused)
                clip.start();
        });
        return true;
    }

    /** The learner's turn: the phrase is highlighted over its clip's length, without sound. */
    @Override
    public long playAudioDuration(String text, String audioUrl) {
        MediaPlayer clip = createPlayer(audioUrl);
        if (clip == null)
            return 0;
        long duration = clip.getDuration();
        clip.release();
        ui.post(() -> showText(text, duration));
        return duration;
    }

    @Override
    public boolean showTextAndAudio(String text, String audioUrl) {
        return showPhrase(text, audioUrl);
    }

    @Override
    public void stop() {
        ui.post(() -> {
            releasePlayer();
            if (text.getAnimator() != null)
                text.getAnimator().cancel();
            video.stopPlayback();
        });
    }

    @Override
    public void pause() {
        ui.post(() -> {
            controls.setPaused(true);
            if (player != null && player.isPlaying())
                player.pause();
            if (video.isPlaying())
                video.pause();
            if (text.getAnimator() != null)
                text.getAnimator().pause();
        });
    }

    @Override
    public void resume() {
        ui.post(() -> {
            controls.setPaused(false);
            if (player != null)
                player.start();
            else if (video.getVisibility() == View.VISIBLE)
                video.start();
            if (text.getAnimator() != null)
                text.getAnimator().resume();
        });
    }

    @Override
    public void clearVideo() {
        ui.post(() -> video.setVisibility(View.INVISIBLE));
    }

    @Override
    public void clearText() {
        ui.post(() -> {
            text.setText("");
            text.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * animate: the state is inside a step, so the step counter shows and the bar slides;
     * padIntervals: the state is a phrase, so the phrase counter shows too.
     */
    @Override
    public void showProgress(LessonState state, int progress, boolean animate, boolean padIntervals) {
        int exerciseNum = state.exerciseNum;
        Exercise exercise = lesson.exercises[exerciseNum];
        String steps = animate ? "Step " + (state.stepIndex + 1) + "/" + exercise.steps.length : "";
        String phrases = padIntervals
                ? "Phrase " + (state.phraseIndex + 1) + "/" + exercise.steps[state.stepIndex].phrases.length : "";
        ui.post(() -> {
            ExerciseControls stepPhrases = controls.getStepPhrasesSelector();
            stepPhrases.getSteps().setText(steps);
            stepPhrases.getPhrases().setText(phrases);
            stepPhrases.setExercise(exercise.name);
            SeekBar bar = stepPhrases.getProgressBar();
            bar.setMax(lesson.progressIndex - 1);
            bar.setProgress(progress, animate);
            controls.getExerciseSelector().setExercise(exerciseNum + 1);
        });
    }

    @Override
    public void showComplete() {
        ui.post(() -> {
            text.setVisibility(View.VISIBLE);
            text.setText(lesson.name + " complete");
            SeekBar bar = controls.getStepPhrasesSelector().getProgressBar();
            bar.setProgress(bar.getMax());
        });
    }

    @Override
    public void showMessage(String message) {
        ui.post(() -> Toast.makeText(appContext, message, Toast.LENGTH_LONG).show());
    }
}
