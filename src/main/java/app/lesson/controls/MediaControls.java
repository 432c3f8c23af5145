/*
 * Builds a horizontal row of five image buttons: skip previous, rewind, play, fast forward and
 * skip next. Each button gets a click action that forwards to the same ExerciseHandler. The
 * actions keep a reference to this control and read its handler on every click, so setHandler may
 * come after construction, and a null handler makes every click do nothing. Clicks run on the main
 * dispatcher, so handler calls happen on the UI thread.
 */
package app.lesson.controls;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.peldenex.christellamtf.R;
import kotlinx.coroutines.Dispatchers;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.sdk27.coroutines.Sdk27CoroutinesListenersWithCoroutinesKt;

public final class MediaControls extends RelativeLayout {
    /**
     * Stays null until setHandler is called; every click action checks for null before using it.
     */
    public ExerciseHandler handler;
    public ImageButton playButton;

    public final ImageButton getPlayButton() {
        return playButton;
    }

    public final void setPlayButton(ImageButton button) {
        playButton = button;
    }

    public final ExerciseHandler getExerciseHandler() {
        return handler;
    }

    public final void setHandler(ExerciseHandler handler) {
        this.handler = handler;
    }

    public MediaControls(Context c) {
        super(c);
        // horizontal row of control buttons, vertically centered
        LinearLayout rl = new _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0));
        rl.setOrientation(0);
        rl.setGravity(16);
        // The play button has its own size dimension, and the other four buttons share buttonSize.
        int buttonSize = rl.getResources().getDimensionPixelSize(R.dimen.lesson_control_button);
        int playButtonSize = rl.getResources().getDimensionPixelSize(R.dimen.lesson_control_play_button);

        ImageButton skipPrevious = new ImageButton(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        skipPrevious.setId(R.id.media_control_skip_previous);
        skipPrevious.setImageDrawable(skipPrevious.getContext().getDrawable(R.drawable.ic_control_skip_previous));
        skipPrevious.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Color 0 is fully transparent, so only the icon is drawn, without the default button
        // background.
        skipPrevious.setBackgroundColor(0);
        // The action gets no continuation and a reference to this control, which is how it reaches
        // the handler when clicked.
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(skipPrevious, Dispatchers.getMain(), new SkipPreviousAction(null, this));
        AnkoInternals.addView(rl, skipPrevious);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        // Weight 1 on every button shares the row's leftover width equally on top of each fixed
        // width. With a 1000 px row, four 100 px buttons and a 150 px play button, the 450 px left
        // over adds 90 px to each, giving 190 px and 240 px. Heights stay fixed.
        params.weight = 1.0F;
        skipPrevious.setLayoutParams(params);

        ImageButton rewind = new ImageButton(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        rewind.setId(R.id.media_control_previous);
        rewind.setImageDrawable(rewind.getContext().getDrawable(R.drawable.ic_control_fast_rewind));
        rewind.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rewind.setBackgroundColor(0);
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(rewind, Dispatchers.getMain(), new RewindAction(null, this));
        AnkoInternals.addView(rl, rewind);
        params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        params.weight = 1.0F;
        rewind.setLayoutParams(params);

        ImageButton play = new ImageButton(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        play.setId(R.id.media_control_play);
        play.setImageDrawable(play.getContext().getDrawable(R.drawable.ic_control_play));
        play.setScaleType(ImageView.ScaleType.FIT_CENTER);
        play.setBackgroundColor(0);
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(play, Dispatchers.getMain(), new PlayAction(null, this));
        AnkoInternals.addView(rl, play);
        params = new LinearLayout.LayoutParams(playButtonSize, playButtonSize);
        params.weight = 1.0F;
        play.setLayoutParams(params);
        // Only the play button is kept in a field; the other buttons can be reached by their ids.
        this.playButton = play;

        ImageButton fastForward = new ImageButton(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        fastForward.setId(R.id.media_control_next);
        fastForward.setImageDrawable(fastForward.getContext().getDrawable(R.drawable.ic_control_fast_forward));
        fastForward.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fastForward.setBackgroundColor(0);
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(fastForward, Dispatchers.getMain(), new FastForwardAction(null, this));
        AnkoInternals.addView(rl, fastForward);
        params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        params.weight = 1.0F;
        fastForward.setLayoutParams(params);

        ImageButton skipNext = new ImageButton(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rl), 0));
        skipNext.setId(R.id.media_control_skip_next);
        skipNext.setImageDrawable(skipNext.getContext().getDrawable(R.drawable.ic_control_skip_next));
        skipNext.setScaleType(ImageView.ScaleType.FIT_CENTER);
        skipNext.setBackgroundColor(0);
        Sdk27CoroutinesListenersWithCoroutinesKt.onClick(skipNext, Dispatchers.getMain(), new SkipNextAction(null, this));
        AnkoInternals.addView(rl, skipNext);
        params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        params.weight = 1.0F;
        skipNext.setLayoutParams(params);

        // match parent width, wrap content height
        rl.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // The row becomes the only child of this control.
        AnkoInternals.addView(this, rl);
    }
}
