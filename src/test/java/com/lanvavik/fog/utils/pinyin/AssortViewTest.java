/*
 * Feeds touch events to an AssortView laid out 270 px high. It checks which letter each height
 * maps to, that a move within one band is not reported twice, and that lifting the finger reports
 * a release.
 */
package com.lanvavik.fog.utils.pinyin;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssortViewTest {

  @Test
  public void touchReportsTheLetterUnderTheFingerThenTheRelease() {
    AssortView view = new AssortView(RuntimeEnvironment.getApplication());
    view.layout(0, 0, 40, 270); // 27 bands of 10 px
    List<String> seen = new ArrayList<>();
    view.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
      @Override public void onLetterSelected(String letter) { seen.add(letter); }
      @Override public void onTouchReleased() { seen.add("released"); }
    });

    // y 55 falls in band 5 (50 to 59), which is F; y 265 falls in band 26, the last one, which is
    // #.
    touch(view, MotionEvent.ACTION_DOWN, 55);
    touch(view, MotionEvent.ACTION_MOVE, 58);  // same band: not reported again
    touch(view, MotionEvent.ACTION_MOVE, 265); // last band
    touch(view, MotionEvent.ACTION_UP, 265);

    assertEquals(List.of("F", "#", "released"), seen);
  }

  private static void touch(AssortView view, int action, float y) {
    long now = SystemClock.uptimeMillis();
    // x 10 lies inside the 40 px width; each event is recycled once dispatched.
    MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }
}
