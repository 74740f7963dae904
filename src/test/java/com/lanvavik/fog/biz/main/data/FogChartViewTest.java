package com.lanvavik.fog.biz.main.data;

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

    private static FogChartView chart() {
        FogChartView chart = new FogChartView(RuntimeEnvironment.getApplication());
        DailyState[] days = new DailyState[7];
        for (int i = 0; i < 7; i++) {
            days[i] = new DailyState(3, null, String.format("%02d/12", 10 + i), 4 * i, null, null, null, null);
        }
        chart.setFreezeArray(days);
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(368, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 368);
        return chart;
    }

    private static Bitmap draw(FogChartView chart) {
        Bitmap bitmap = Bitmap.createBitmap(700, 368, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A parent saves the canvas before a child draws; onDraw restores once before it saves.
        canvas.save();
        chart.draw(canvas);
        return bitmap;
    }

    private static Bitmap touchedAt(float x) {
        FogChartView chart = chart();
        long now = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100f, 0));
        return draw(chart);
    }

    @Test
    public void aTouchedDayIsMarkedButTheLastDayIsNot() {
        Bitmap untouched = draw(chart());
        // Slot centres lie 91 px apart from x = 95: 200 falls on the second day, 680 past the
        // centre of the seventh.
        assertFalse(untouched.sameAs(touchedAt(200f)));
        assertTrue(untouched.sameAs(touchedAt(680f)));
    }
}
