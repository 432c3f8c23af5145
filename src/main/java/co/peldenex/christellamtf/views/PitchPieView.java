/*
 * Draws a ring split into female, neutral and male arcs, with a frequency readout in its centre.
 * The fields start at built-in defaults until setPitchResult copies a tally's average, female and
 * neutral values into them and invalidates the view. onDraw then rebuilds the ring from those
 * fields, and the male arc takes whatever remains of the 360 degrees.
 */
package co.peldenex.christellamtf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.results.Tally;

import co.peldenex.christellamtf.R;

import java.util.Locale;

public class PitchPieView extends View {

    public Rect mClipBounds = new Rect();

    public Paint mArcPaint;
    public Paint mTextPaint;

    /**
     * These defaults are shown until setPitchResult is called; each percentage becomes degrees at
     * 3.6 per percent.
     */
    public int mFrequency = 123;
    public int mNeutralPercent = 25;
    public int mFemalePercent = 60;

    public PitchPieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mArcPaint = new Paint();
        mArcPaint.setColor(Color.BLUE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(10);
        mArcPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
    }

    @Override
    public void onDraw(Canvas canvas) {

        canvas.getClipBounds(mClipBounds);

        // The ring fits the smaller side. For a 200 by 300 clip the radius is 100 and the stroke
        // 50 wide, and the arcs run at 75, so the stroke spans 50 to 100 from the centre.
        int minDimension = mClipBounds.width() < mClipBounds.height() ? mClipBounds.width() : mClipBounds.height();
        float radius = minDimension / 2;
        float strokeWidth = radius / 2;
        float split = radius - (strokeWidth / 2);

        mArcPaint.setStrokeWidth(strokeWidth);

        RectF arcRect = new RectF(mClipBounds.centerX() - split, mClipBounds.centerY() - split, mClipBounds.centerX() + split, mClipBounds.centerY() + split);

        // The female arc is centred on 90 degrees, the bottom of the circle on Android's clockwise
        // scale. At 60% it sweeps 216 degrees from -18. Neutral at 25% then runs from 198 to 288,
        // and male takes the remaining 54.
        float femaleStart = 90 - (mFemalePercent * 3.6f / 2);
        float femaleSweep = mFemalePercent * 3.6f;

        mArcPaint.setColor(ContextCompat.getColor(getContext(), R.color.genderFemale));
        // Each arc is drawn half a degree longer than its share, so it overlaps the next one and
        // no gap shows between segments.
        canvas.drawArc(arcRect, femaleStart, femaleSweep + 0.5f, false, mArcPaint);

        float neutralStart = femaleStart + femaleSweep;
        float neutralSweep = mNeutralPercent * 3.6f;

        mArcPaint.setColor(ContextCompat.getColor(getContext(), R.color.genderNeutral));
        canvas.drawArc(arcRect, neutralStart, neutralSweep + 0.5f, false, mArcPaint);

        float maleStart = neutralStart + neutralSweep;
        float maleSweep = 360 - (femaleSweep + neutralSweep);

        mArcPaint.setColor(ContextCompat.getColor(getContext(), R.color.genderMale));
        canvas.drawArc(arcRect, maleStart, maleSweep + 0.5f, false, mArcPaint);

        // Draw frequency text in the middle of the pie, in white
        String readout = String.format(Locale.getDefault(), "%dHz", mFrequency);
        float textSize = radius * 0.25f;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.WHITE);
        float width = mTextPaint.measureText(readout);
        // Putting the baseline a quarter of the text size below the centre roughly centres the
        // digits vertically.
        canvas.drawText(readout, mClipBounds.centerX() - (width / 2), mClipBounds.centerY() + (textSize * 0.25f), mTextPaint);

    }


    public void setPitchResult(Tally tally) {

        mFrequency = tally.average;
        mNeutralPercent = tally.neutral;
        mFemalePercent = tally.female;

        // Trigger a re-draw.
        invalidate();

    }

}
