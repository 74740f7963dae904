/*
 * Checks that CalendarActivity opens with the day passed in its intent selected and that clicking
 * another day ends the activity with RESULT_OK and that day in the result. dayCell finds the cell
 * to click by walking the view tree depth-first and keeping only a visible CheckedTextView whose
 * horizontal screen position lies inside the calendar's width, so a cell with the same label on a
 * month page off to either side is skipped.
 */
package com.lanvavik.fog.biz.canlendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.lanvavik.fog2.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /** The day cell with the given label on the month page that is on screen. */
    private static View dayCell(View view, String label, int width) {
        // at receives the view's x and y on screen; only x is tested, so a cell at a negative x or
        // at an x of width or more counts as off the visible page.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // contentEquals compares the label with the cell's text as a CharSequence, so styled text
        // with the same characters still matches.
        if (view instanceof CheckedTextView && view.isShown() && at[0] >= 0 && at[0] < width
                && label.contentEquals(((CheckedTextView) view).getText())) {
            return view;
        }
        // Children are searched in index order and the first match is returned, so of two matching
        // cells the earlier one in the tree wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) view).getChildAt(i), label, width);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no match in this subtree; the caller dereferences the result directly, so a
        // day not on screen fails the test with a NullPointerException.
        return null;
    }

    @Test
    public void opensOnTheGivenDayAndReturnsTheTappedDay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class);
        intent.putExtra("currentDay", CalendarDay.from(2024, 2, 10));
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        MaterialCalendarView calendar = activity.findViewById(R.id.calendar_view);
        assertEquals(CalendarDay.from(2024, 2, 10), calendar.getSelectedDate());

        // The calendar's own width is the visible bound; day 14 lies on the same month page as the
        // day passed in, so it is found without paging.
        dayCell(calendar, "14", calendar.getWidth()).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The click alone must set the result under the key "selectDate" and call finish; nothing
        // else runs between the click and these checks.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(CalendarDay.from(2024, 2, 14), shadow.getResultIntent().getParcelableExtra("selectDate"));
        assertTrue(activity.isFinishing());
    }
}
