package app.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import co.peldenex.christellamtf.R;

import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * An outer layout holding an inner RelativeLayout that holds the label, inset on all sides by
 * lesson_phrase_padding.
 */
public final class HilightTextView extends RelativeLayout {


    public final int hilightColour;

    public ValueAnimator animator;

    public TextView textView;
    public String animText = "";

    public final String getAnimText() {
        return this.animText;
    }

    public final void setAnimText(String animText) {
        this.animText = animText;
    }

    public final ValueAnimator getAnimator() {
        return this.animator;
    }

    public final void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    public final int getHilightColour() {
        return this.hilightColour;
    }

    /**
     * Use this rather than setAnimText, which changes only the stored string and leaves the
     * displayed text as it was.
     */
    public final void setText(String text) {
        this.animText = text;
        this.textView.setText(text);
    }

    public HilightTextView(Context c) {
        super(c);
        // Resolved once at construction and fixed for the view's life.
        this.hilightColour = ContextCompat.getColor(c, R.color.lesson_phrase_hilight);
        Context context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0);
        RelativeLayout layout = new _RelativeLayout(context);
        Context layoutContext = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(layout), 0);
        AppCompatTextView label = new AppCompatTextView(layoutContext);
        label.setText("Some text");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        // Text auto-sizes from 1 to 50 in steps of 1; unit code 2 is sp.
        label.setAutoSizeTextTypeUniformWithConfiguration(1, 50, 1, 2);

        AnkoInternals.addView(layout, label);
        // -1 by -1 is MATCH_PARENT both ways, so the label fills the inner layout minus the
        // margins.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        int padding = layout.getResources().getDimensionPixelSize(R.dimen.lesson_phrase_padding);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.topMargin = padding;
        params.bottomMargin = padding;
        label.setLayoutParams(params);
        this.textView = label;
        AnkoInternals.addView(this, layout);
    }
}
