/*
 * Plots every session record in the shared results store evenly across the view's width. For
 * reading or speaking it draws stacked male, neutral and female percentage bands, and for the
 * questionnaire type a filled area of totals. onDraw reads the store afresh on each pass, so
 * setGraphType and setResultIndex invalidate the view to repaint it. A touch picks the nearest
 * record, tells the listener, then moves the indicator. getBandOffset and getBandHeight choose the
 * tally for the current graph type, and toScreenY maps a 0 to 100 value into the inset bounds.
 */
package co.peldenex.christellamtf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.results.ResultsStore;
import app.results.SessionRecord;
import app.results.Tally;

import co.peldenex.christellamtf.R;

public class VoiceGraph extends View {

    public enum GraphType {READING, SPEAKING, QUESTIONAIRE}

    public interface ResultSelectListener {
        void onResultSelected(int index);
    }

    /**
     * This may be null, in which case a touch only moves the indicator.
     */
    public ResultSelectListener resultSelectListener;

    public Paint axisPaint;
    public Paint bandPaint;
    public Paint indicatorPaint;
    public Paint questionnairePaint;

    public GraphType graphType = GraphType.READING;

    /**
     * This is the highlighted record's position in the store's list. Touch input clamps it to the
     * records, but setResultIndex stores any value as given.
     */
    public int resultIndex = 0;

    public Rect graphBounds = new Rect();

    public VoiceGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        axisPaint = new Paint();
        axisPaint.setColor(Color.BLACK);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(2);
        axisPaint.setAntiAlias(true);

        bandPaint = new Paint();
        bandPaint.setStyle(Paint.Style.FILL);
        bandPaint.setAntiAlias(true);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(0x80000000);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(10);
        indicatorPaint.setAntiAlias(true);

        questionnairePaint = new Paint();
        questionnairePaint.setStyle(Paint.Style.FILL);
        questionnairePaint.setColor(0xff46f700);
        questionnairePaint.setAntiAlias(true);

        this.setOnTouchListener(touchListener);

    }

    @Override
    public void onDraw(Canvas canvas) {

        ResultsStore store = ResultsStore.INSTANCE;

        // With fewer than two records there is no spacing to divide by, since each x step is the
        // width over the record count minus one.
        if (store.records.size() < 2) {
            // Not enough data to draw anything yet.
            return;
        }

        canvas.getClipBounds(graphBounds);
        // The 20 px inset leaves room for the axis arrowheads, which are drawn outside the plotted
        // area.
        graphBounds.inset(20, 20);

        if (graphType == GraphType.QUESTIONAIRE) {

            Rect b = graphBounds;

            // Records are spaced evenly: five records over 400 px put points at 0, 100, 200, 300
            // and 400 from the left edge.
            float data_step = (float) b.width() / (store.records.size() - 1);

            Path questionFill = new Path();
            questionFill.moveTo(b.left, b.bottom);

            for (int i = 0; i < store.records.size(); i++) {
                float dataX = b.left + (i * data_step);
                SessionRecord sessionRecord = store.records.get(i);
                int runningTotal = 0;
                for( int j=0; j<sessionRecord.questionnaire.length; j++) {
                    // Each answer counts one more than its stored value. A record total of 50
                    // reaches the top of the graph and 25 the middle; larger totals are not
                    // clamped.
                    runningTotal += sessionRecord.questionnaire[j]+1;
                }
                questionFill.lineTo(dataX, b.bottom - ((float) runningTotal * (float) b.height() / 50));
            }

            // Dropping to the bottom right and back to the bottom left closes the area under the
            // line so that it fills.
            questionFill.lineTo(b.right, b.bottom);
            questionFill.lineTo(b.left, b.bottom);
            questionFill.close();
            canvas.drawPath(questionFill, questionnairePaint);
        } else {

            Rect b = graphBounds;

            float data_step = (float) b.width() / (store.records.size() - 1);

            // The male band fills from the bottom up to each record's male percentage.
            Path maleFill = new Path();
            maleFill.moveTo(b.left, b.bottom);

            for (int i = 0; i < store.records.size(); i++) {
                float dataX = b.left + (i * data_step);
                maleFill.lineTo(dataX, toScreenY(b, getBandOffset(i)));
            }

            maleFill.lineTo(b.right, b.bottom);
            maleFill.lineTo(b.left, b.bottom);
            maleFill.close();

            bandPaint.setColor(ContextCompat.getColor(getContext(), R.color.genderMale));
            canvas.drawPath(maleFill, bandPaint);

            Path neutralFill = new Path();
            SessionRecord first = store.records.get(0);
            neutralFill.moveTo(b.left, toScreenY(b, first.speaking.female));

            int i;

            // The neutral band's lower edge follows the top of the male band from left to right.
            for (i = 0; i < store.records.size(); i++) {
                float dataX = b.left + (i * data_step);
                int offset = getBandOffset(i);
                neutralFill.lineTo(dataX, toScreenY(b, offset));
            }

            // Walk back along the top edge of the neutral band to close the shape.
            for (i = store.records.size(); --i >= 0; ) {
                float dataX = b.left + (i * data_step);
                int offset = getBandOffset(i);
                int height = getBandHeight(i);
                // The upper edge sits at male plus neutral, so with 30% male and 25% neutral the
                // band spans 30 to 55 percent of the height.
                neutralFill.lineTo(dataX, toScreenY(b, offset + height));
            }

            neutralFill.close();

            bandPaint.setColor(ContextCompat.getColor(getContext(), R.color.genderNeutral));
            canvas.drawPath(neutralFill, bandPaint);

            Path femaleFill = new Path();
            // The female band fills from the neutral band's upper edge to the top, so the three
            // bands cover the full height when the percentages sum to 100.
            femaleFill.moveTo(b.left, b.top);

            for (i = 0; i < store.records.size(); i++) {
                float dataX = b.left + (i * data_step);
                int offset = getBandOffset(i);
                int height = getBandHeight(i);
                femaleFill.lineTo(dataX, toScreenY(b, offset + height));
            }

            femaleFill.lineTo(b.right, b.top);
            femaleFill.lineTo(b.left, b.top);
            femaleFill.close();

            bandPaint.setColor(ContextCompat.getColor(getContext(), R.color.genderFemale));
            canvas.drawPath(femaleFill, bandPaint);
        }

        // Draw Y axis
        canvas.drawLine(graphBounds.left, graphBounds.bottom, graphBounds.left, graphBounds.top - 20, axisPaint);
        // Two short strokes from the axis tip form an arrowhead reaching 10 px to each side.
        canvas.drawLine(graphBounds.left, graphBounds.top - 20, graphBounds.left - 10, graphBounds.top - 10, axisPaint);
        canvas.drawLine(graphBounds.left, graphBounds.top - 20, graphBounds.left + 10, graphBounds.top - 10, axisPaint);

        // Draw X axis
        canvas.drawLine(graphBounds.left, graphBounds.bottom, graphBounds.right + 20, graphBounds.bottom, axisPaint);
        canvas.drawLine(graphBounds.right + 20, graphBounds.bottom, graphBounds.right + 10, graphBounds.bottom - 10, axisPaint);
        canvas.drawLine(graphBounds.right + 20, graphBounds.bottom, graphBounds.right + 10, graphBounds.bottom + 10, axisPaint);

        if (store.records.size() >= 2) {
            // Draw result indicator.
            float x = (float) graphBounds.width() / (store.records.size() - 1) * resultIndex;
            x += graphBounds.left;
            canvas.drawLine(x, graphBounds.top, x, graphBounds.bottom, indicatorPaint);

            Path indicator = new Path();
            // A filled triangle 40 px wide on the top edge points up at the selected column.
            indicator.moveTo(x - 20, graphBounds.top);
            indicator.lineTo(x + 20, graphBounds.top);
            indicator.lineTo(x, graphBounds.top - 20);
            indicator.lineTo(x - 20, graphBounds.top);

            bandPaint.setColor(0xc0000000);
            canvas.drawPath(indicator, bandPaint);
        }

    }

    /**
     * This is the lower edge of the neutral band: the male percentage from the reading tally for
     * READING, and from the speaking tally otherwise.
     */
    public final int getBandOffset(int index) {
        ResultsStore store = ResultsStore.INSTANCE;
        SessionRecord result = store.records.get(index);
        Tally tally = graphType == GraphType.READING ? result.reading : result.speaking;
        return tally.male;
    }

    /**
     * This is the thickness of the neutral band, taken as the neutral percentage from the same
     * tally that getBandOffset uses.
     */
    public final int getBandHeight(int index) {
        ResultsStore store = ResultsStore.INSTANCE;
        SessionRecord result = store.records.get(index);
        Tally tally = graphType == GraphType.READING ? result.reading : result.speaking;
        return tally.neutral;
    }

    /**
     * Maps 0 to the bottom and 100 to the top; with bounds from 20 to 420, a value of 25 gives
     * 320.
     */
    public final float toScreenY(Rect b, int value) {
        return b.bottom - ((b.height() * value) / 100f);
    }

    public GraphType getGraphType() {
        return graphType;
    }

    /**
     * Invalidating means the next draw switches between the band plot and the questionnaire plot.
     */
    public void setGraphType(GraphType graphType) {
        this.graphType = graphType;
        invalidate();
    }

    public void setResultIndex(int index) {
        resultIndex = index;
        invalidate();
    }

    public void setResultSelectListener(ResultSelectListener resultSelectListener) {
        this.resultSelectListener = resultSelectListener;
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int touchX = (int) event.getX();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With a 440 px view and five records, a touch at 220 px becomes 200 over 400,
                    // times 4, which gives index 2.
                    int width = getWidth();
                    touchX -= 20;
                    // The touch x, less the 20px left inset, is scaled over the plotted width (20px
                    // in from each edge) to the nearest record index, kept within the records.
                    int index = Math.round((float) touchX / (width - 40) * (ResultsStore.INSTANCE.records.size() - 1));
                    index = Math.max(0, Math.min(index, ResultsStore.INSTANCE.records.size() - 1));
                    // The listener hears of the new index before the indicator is redrawn.
                    if (resultSelectListener != null) {
                        resultSelectListener.onResultSelected(index);
                    }
                    setResultIndex(index);
                    break;
                case MotionEvent.ACTION_UP:
                    // Reporting the click on release lets accessibility services treat the touch
                    // as a click.
                    v.performClick();
                    break;
            }

            // Returning true claims the gesture from ACTION_DOWN, which is what lets the later
            // ACTION_UP reach this handler.
            return true;
        }
    };

}
