/*
 * Draws a white arc stroke inside the view's clip bounds, using a stroke five density-independent
 * pixels thick that the constructor converts to pixels.
 */
package co.peldenex.christellamtf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class StopWatchView extends View {

    public Rect mClipBounds = new Rect();
    public RectF mArcBounds = new RectF();

    public Paint mArcPaint;

    public StopWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final float thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        mArcPaint = new Paint();
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(thickness);
        mArcPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {

        canvas.getClipBounds(mClipBounds);

        // Setup a rect for drawing the arc that accounts for the stroke thickness.
        mArcBounds.set(mClipBounds);
        // The stroke is centred on the arc's path, so insetting by the full stroke width keeps all
        // of it inside the clip bounds instead of cut off at the edges.
        mArcBounds.inset(mArcPaint.getStrokeWidth(), mArcPaint.getStrokeWidth());

        canvas.drawArc(mArcBounds, 270,0 , false, mArcPaint);

    }

}
