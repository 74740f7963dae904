/*
 * Direct checks of FogChartView's drawing and touch marking, with no activity around it. Each
 * chart gets a list of DailyState, a fixed 700 by 368 layout and is drawn into a bitmap in native
 * graphics mode; touches go straight to onTouchEvent. A bitmap equal to an untouched chart's means
 * no day is marked, a different one means a mark was drawn.
 */
package com.lanvavik.fog.biz.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FogChartViewTest {

    /**
     * Day i is labelled 10/12, 11/12 and so on, with 4 × i (0, 4, 8, …) as its fourth value so
     * days differ; the other fields stay null.
     */
    private static DailyState[] days(int count) {
        DailyState[] days = new DailyState[count];
        for (int i = 0; i < count; i++) {
            days[i] = new DailyState(3, null, String.format("%02d/12", 10 + i), 4 * i, null, null, null, null);
        }
        return days;
    }

    private static FogChartView chart() {
        return chart(7);
    }

    /**
     * Measure and layout must run before drawing or touching, since slot positions come from the
     * width.
     */
    private static FogChartView chart(int count) {
        FogChartView chart = new FogChartView(RuntimeEnvironment.getApplication());
        chart.setFreezeArray(days(count));
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(368, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 368);
        return chart;
    }

    private static Bitmap draw(FogChartView chart) {
        Bitmap bitmap = Bitmap.createBitmap(700, 368, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static FogChartView touch(FogChartView chart, int action, float x) {
        // Both down and event time take the current uptime.
        long now = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(now, now, action, x, 100f, 0));
        return chart;
    }

    /**
     * A fresh seven-day chart touched once at x, then drawn.
     */
    private static Bitmap touchedAt(float x) {
        return draw(touch(chart(), MotionEvent.ACTION_DOWN, x));
    }

    @Test
    public void aTouchedDayIsMarkedButTheLastDayIsNot() {
        Bitmap untouched = draw(chart());
        // Slot centres lie 91 px apart from x = 95: 200 falls on the second day, 680 past the
        // centre of the seventh.
        assertFalse(untouched.sameAs(touchedAt(200f)));
        // The seventh centre is 95 + 6 × 91 = 641; a touch at 680 draws the same as no touch at
        // all.
        assertTrue(untouched.sameAs(touchedAt(680f)));
    }

    @Test
    public void drawingLeavesTheCanvasSavesAsTheyWere() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 368, Bitmap.Config.ARGB_8888));
        // An extra save lifts the count above its start, so the check shows draw restores every
        // save it makes itself.
        canvas.save();
        int saves = canvas.getSaveCount();
        chart().draw(canvas);
        assertEquals(saves, canvas.getSaveCount());
    }

    @Test
    public void aDayIsTakenWhereTheFingerIsInTheView() {
        // The view starts 300 px from the screen's left edge: the finger at x = 200 in it.
        FogChartView chart = chart();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500f, 100f, 0);
        // offsetLocation moves x from 500 to 200, as a parent 300 px to the right would; the
        // drawing must match a touch at 200, so the chart goes by the view-relative position.
        down.offsetLocation(-300f, 0f);
        chart.onTouchEvent(down);
        assertTrue(touchedAt(200f).sameAs(draw(chart)));
    }

    @Test
    public void aShortWeekMarksNoDayPastItsLast() {
        // Three days; the finger slides on past the right edge.
        FogChartView chart = touch(touch(chart(3), MotionEvent.ACTION_DOWN, 200f), MotionEvent.ACTION_MOVE, 800f);
        assertTrue(draw(chart(3)).sameAs(draw(chart)));
    }

    @Test
    public void aShorterWeekDropsAMarkPastItsLastDay() {
        // The sixth day marked, then a three-day week comes in.
        FogChartView chart = touch(chart(), MotionEvent.ACTION_DOWN, 600f);
        chart.setFreezeArray(days(3));
        assertTrue(draw(chart(3)).sameAs(draw(chart)));
    }
}
