/*
 * Shows each picker dialog fragment over a bare AppCompatActivity and finds its WheelViews inside
 * ll_container in depth-first order. Each test sets or drags wheels, confirms with btn_next, then
 * checks what the dialog reported through its listener into picked. Wheel positions are indices,
 * so the tests convert dates by hand: on the year wheels, index 130 is the current year, and the
 * birth-date picker's month and day wheels count from zero. The birth-date test may change the
 * default time zone to keep tomorrow on the wheels, and restores it in finally.
 */
package com.lanvavik.fog.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.lanvavik.fog.widget.wheel.WheelView;
import com.lanvavik.fog2.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
  /**
   * JUnit makes a new instance for each test, so each test gets its own activity and picked list.
   */
  private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
  private final List<String> picked = new ArrayList<>();

  private View show(DialogFragment dialog) {
    dialog.show(activity.getSupportFragmentManager(), "picker");
    // Idling commits the fragment transaction, so the dialog and its window exist when the decor
    // view is read.
    shadowOf(Looper.getMainLooper()).idle();
    return dialog.getDialog().getWindow().getDecorView();
  }

  /** The wheels in the order the dialog added them to ll_container (or a row inside it). */
  private static List<WheelView> wheels(View root) {
    List<WheelView> found = new ArrayList<>();
    collect(root.findViewById(R.id.ll_container), found);
    return found;
  }

  /**
   * Depth first, with children in index order, so wheels in a nested row keep their left-to-right
   * order.
   */
  private static void collect(View view, List<WheelView> found) {
    if (view instanceof WheelView) {
      found.add((WheelView) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }

  private static void confirm(View root) {
    root.findViewById(R.id.btn_next).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void birthDatePickerRefusesAFutureDateAndReportsAPastOne() {
    TimeZone zone = TimeZone.getDefault();
    try {
      // On 31 December no later day is on the wheels: use a time zone where it is another day.
      for (String id : new String[] {"Etc/GMT-14", "Etc/GMT+12"}) {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.MONTH) != Calendar.DECEMBER || now.get(Calendar.DAY_OF_MONTH) != 31) {
          break;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(id));
      }
      AgePickerDialog dialog = new AgePickerDialog(new GregorianCalendar(1990, Calendar.MAY, 17));
      dialog.setBackText("Back");
      dialog.setDatePickListener((y, m, d, date) -> picked.add(date));
      View root = show(dialog);
      List<WheelView> wheels = wheels(root);
      Calendar tomorrow = Calendar.getInstance();
      tomorrow.add(Calendar.DAY_OF_MONTH, 1);
      // Tomorrow's month index is Calendar.MONTH, already zero-based, and its day index is the day
      // of the month minus one.
      wheels.get(0).setCurrentItem(130); // the current year
      wheels.get(1).setCurrentItem(tomorrow.get(Calendar.MONTH));
      wheels.get(2).setCurrentItem(tomorrow.get(Calendar.DAY_OF_MONTH) - 1);
      confirm(root);
      assertEquals("请不要选择未来的时间", ShadowToast.getTextOfLatestToast());
      // After a refused date the dialog stays shown and nothing is reported.
      assertTrue(dialog.isAdded());

      // Back to 1990: the year index is 130 minus the years since then, and month index 4 with day
      // index 16 gives 1990-05-17.
      wheels.get(0).setCurrentItem(130 - (Calendar.getInstance().get(Calendar.YEAR) - 1990));
      wheels.get(1).setCurrentItem(4);
      wheels.get(2).setCurrentItem(16);
      confirm(root);
      assertEquals(List.of("1990-05-17"), picked);
      assertFalse(dialog.isAdded());
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void yearMonthPickerReportsTheUnknownMonthAsJanuary() {
    List<Integer> months = new ArrayList<>();
    YearMonthPickerDialog dialog = new YearMonthPickerDialog();
    dialog.setBackText("Back");
    dialog.setDatePickListener((year, month, date) -> {
      months.add(month);
      picked.add(date);
    });
    View root = show(dialog);
    List<WheelView> wheels = wheels(root);
    wheels.get(0).setCurrentItem(90); // 130 - 90 years ago
    wheels.get(1).setCurrentItem(0);  // "Unknown"
    confirm(root);
    int year = Calendar.getInstance().get(Calendar.YEAR) - 40;
    // The Unknown month at index 0 is reported as month 1 and formatted as -01.
    assertEquals(List.of(1), months);
    assertEquals(List.of(year + "-01"), picked);
  }

  @Test
  public void yearMonthPickerStartsAtTheMonthItIsGiven() {
    YearMonthPickerDialog dialog = new YearMonthPickerDialog();
    dialog.setBackText("Back");
    // setDate before show moves the wheels to that year and month, so confirming without touching
    // them reports it.
    dialog.setDate(2000, 3);
    dialog.setDatePickListener((year, month, date) -> picked.add(date));
    confirm(show(dialog));
    assertEquals(List.of("2000-03"), picked);
  }

  @Test
  public void cityPickerFollowsADragToTheNextProvince() {
    CityPickerDialog dialog = new CityPickerDialog();
    dialog.setAddressListener((province, city) -> picked.add(province + "/" + city));
    View root = show(dialog);
    WheelView provinces = wheels(root).get(0);
    WheelView cities = wheels(root).get(1);
    cities.setCurrentItem(2);
    // One row is taken as a fifth of the wheel's height.
    int row = provinces.getHeight() / 5;
    drag(provinces, 200, 200 - row); // one row up: the next province comes to the middle
    assertEquals(1, provinces.getCurrentItem());
    // Changing the province resets the city wheel to its first row, even though index 2 had been
    // set.
    assertEquals(0, cities.getCurrentItem());
    cities.setCurrentItem(2);
    confirm(root);
    // The reported text joins the province of row 1 and its city at index 2 with a slash.
    assertEquals(List.of("上海/浦东新区"), picked);
  }

  private static void drag(View view, float fromY, float toY) {
    // Down, move and up come 500 ms apart on the same x; idling afterwards lets the wheel settle
    // on a row.
    MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0);
    MotionEvent move = MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 10, toY, 0);
    MotionEvent up = MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, toY, 0);
    for (MotionEvent event : new MotionEvent[] {down, move, up}) {
      view.dispatchTouchEvent(event);
      event.recycle();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void countryPickerReportsTheEnglishNameOfTheChosenRow() {
    CountryPickerDialog dialog = new CountryPickerDialog();
    dialog.setAddressListener(picked::add);
    View root = show(dialog);
    WheelView countries = wheels(root).get(0);
    // Row 4 is reported by its English name.
    assertEquals(1, countries.getCurrentItem()); // China, after Brazil
    countries.setCurrentItem(4);
    confirm(root);
    assertEquals(List.of("Portugal"), picked);
  }
}
