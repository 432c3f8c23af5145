/*
 * Sweeps a highlight colour across the host's text as an animation runs, rebuilding the coloured
 * text on every frame.
 */
package app.animation

import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

class HighlightUpdateListener(val host: HilightTextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        //update the hilighted text
        val percentageCompleted = animation.animatedValue as Float
        val hilightedText: Spannable = SpannableString(host.animText)
        // The span ends at the text length times the animated value, truncated, so 0.5 on a
        // 20-character text colours indices 0 to 9.
        hilightedText.setSpan(ForegroundColorSpan(host.hilightColour),
                0,
                (host.animText.length * percentageCompleted).toInt(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        host.textView.setText(hilightedText, TextView.BufferType.SPANNABLE)
    }

}
