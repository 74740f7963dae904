package com.lanvavik.fog.biz.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.fog.biz.canlendar.CalendarActivity;
import com.lanvavik.fog.biz.main.HomeBackend;
import com.lanvavik.fog.biz.main.MainActivity;
import com.lanvavik.fog.biz.scan.ScannerActivity;
import com.lanvavik.fog2.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.locale.PreferenceHelper;
import backend.BackendServer;
import launch.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataTabJobsTest {
    /** HomeBackend.signIn sets RxJava's schedulers for the whole sandbox: later test classes get them back. */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Kept by open() so a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Turns a local wall time on day into epoch millis in the JVM's default zone, so at(today, 0,
     * 30) is half past midnight today and the event stays on that calendar day.
     */
    private static long at(LocalDate day, int hour, int minute) {
        return day.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Must run after sign-in and seeding; idling lets the first day's answer reach the views.
     */
    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        HomeBackend.idle();
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private FogChartView chart() {
        return main.findViewById(R.id.fog_chart);
    }

    /**
     * The app's seconds format: the number, then the abbreviation string, e.g. 12 gives "12" plus
     * the abbreviation.
     */
    private String seconds(int n) {
        return n + main.getString(R.string.fog_second_abbr);
    }

    @Test
    public void showsTheDaysFiguresAndTheWeekChart() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        LocalDate today = LocalDate.now();
        // Two events today with values 12 and 4: the maximum is 12, the average (12 + 4) / 2 = 8,
        // and the 12 one at 00:30 supplies the time shown.
        Launch.backend().addFreeze(account, at(today, 0, 30), 12, 3);
        Launch.backend().addFreeze(account, at(today, 0, 10), 4, 1);
        open();
        assertEquals(main.getString(R.string.fog_the_longest_freezing_time_of_the_day_belongs_to)
                + main.getString(R.string.fog_degree_long), text(R.id.tv_max_fog_name));
        assertEquals(seconds(12), text(R.id.tv_max_fog_time));
        assertEquals(seconds(8), text(R.id.tv_fog_average_time));
        assertEquals(main.getString(R.string.fog_occurred_in_same_time, "00:30"), text(R.id.tv_max_fog_occurred_at));
        // Slot 6, the last of seven, is the chosen day, labelled dd/MM.
        DailyState[] week = chart().getFreezeArray();
        assertEquals(7, week.length);
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd/MM")), week[6].getBelongDate());
        assertEquals(12, week[6].getMaxFreezedDuration());
    }

    @Test
    public void previousAndNextStepOneDayAndNextStopsAtToday() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        LocalDate today = LocalDate.now();
        Launch.backend().addFreeze(account, at(today.minusDays(1), 0, 5), 3, 1);
        open();
        // The day label is LocalDate's ISO form; today has no events, so it reads none and next is
        // disabled.
        assertEquals(today.toString(), text(R.id.tv_choose_day));
        assertFalse(view(R.id.next_day_button).isEnabled());
        assertEquals(main.getString(R.string.fog_none), text(R.id.tv_max_fog_time));

        // Two steps back and one forward land on yesterday, which holds the seeded 3 s event, also
        // drawn in the chart's last slot.
        view(R.id.prev_day_button).performClick();
        view(R.id.prev_day_button).performClick();
        view(R.id.next_day_button).performClick();
        HomeBackend.idle();
        assertEquals(today.minusDays(1).toString(), text(R.id.tv_choose_day));
        assertTrue(view(R.id.next_day_button).isEnabled());
        assertEquals(seconds(3), text(R.id.tv_max_fog_time));
        assertEquals(3, chart().getFreezeArray()[6].getMaxFreezedDuration());

        // From yesterday, next returns to today and disables itself again, checked without idling.
        view(R.id.next_day_button).performClick();
        assertEquals(today.toString(), text(R.id.tv_choose_day));
        assertFalse(view(R.id.next_day_button).isEnabled());
    }

    @Test
    public void aLateAnswerForAnEarlierDayDoesNotReplaceTheLastDayAsked() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        LocalDate today = LocalDate.now();
        Launch.backend().addFreeze(account, at(today.minusDays(1), 0, 5), 3, 1);
        open();
        List<Runnable> requests = new ArrayList<>();
        // The io scheduler now queues each request in requests instead of running it, so the order
        // answers arrive in is chosen by hand: index 0 is yesterday's, index 1 the day before's.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(requests::add));
        view(R.id.prev_day_button).performClick();
        view(R.id.prev_day_button).performClick();
        // The day before yesterday is answered first, yesterday's request last.
        requests.get(1).run();
        // Yesterday's answer, which holds the 3 s event, arrives last; the screen must keep the
        // day before yesterday with no events, so an answer for a day no longer chosen is ignored.
        requests.get(0).run();
        HomeBackend.idle();
        assertEquals(today.minusDays(2).toString(), text(R.id.tv_choose_day));
        assertEquals(main.getString(R.string.fog_none), text(R.id.tv_max_fog_time));
        assertEquals(0, chart().getFreezeArray()[6].getMaxFreezedDuration());
        // Every dialog opened while the requests ran must be closed, even though one answer was
        // discarded.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aDayPickedInTheCalendarIsShown() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        LocalDate day = LocalDate.now().minusDays(9);
        Launch.backend().addFreeze(account, at(day, 0, 45), 40, 4);
        open();
        view(R.id.tv_choose_day).performClick();
        // Tapping the date starts CalendarActivity for a result, with today passed as currentDay.
        ShadowActivity.IntentForResult calendar = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), calendar.intent.getComponent().getClassName());
        assertEquals(CalendarDay.from(new Date()), calendar.intent.getParcelableExtra("currentDay"));

        // Noon on the chosen day, so CalendarDay.from gives the same local date; receiveResult
        // feeds it back as the calendar's answer.
        Date picked = new Date(at(day, 12, 0));
        shadowOf(main).receiveResult(calendar.intent, Activity.RESULT_OK,
                new Intent().putExtra("selectDate", CalendarDay.from(picked)));
        HomeBackend.idle();
        assertEquals(day.toString(), text(R.id.tv_choose_day));
        // Nine days back, so next is enabled; a 40 s maximum gives the very_long label where 12 s
        // gave the long one.
        assertTrue(view(R.id.next_day_button).isEnabled());
        assertEquals(main.getString(R.string.fog_the_longest_freezing_time_of_the_day_belongs_to)
                + main.getString(R.string.fog_degree_very_long), text(R.id.tv_max_fog_name));
        assertEquals(seconds(40), text(R.id.tv_max_fog_time));
    }

    @Test
    public void theExplanationSheetOpensAndCloses() throws Exception {
        HomeBackend.signIn();
        open();
        view(R.id.explain_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_bottom_close).performClick();
        HomeBackend.idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void thePairingHintShowsUntilADeviceIsBoundAndItsButtonsWork() throws Exception {
        HomeBackend.signIn();
        open();
        // No device bound yet, so the hint shows.
        assertEquals(View.VISIBLE, view(R.id.ll_to_pair).getVisibility());
        view(R.id.scan_button).performClick();
        assertEquals(ScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Closing hides the hint only until the next resume: while still unbound, pause and resume
        // bring it back; once a device is bound on the backend, resume hides it.
        view(R.id.close_hint_button).performClick();
        assertEquals(View.GONE, view(R.id.ll_to_pair).getVisibility());

        controller.pause().resume();
        HomeBackend.idle();
        assertEquals(View.VISIBLE, view(R.id.ll_to_pair).getVisibility());
        HomeBackend.bind("14DATA" + System.nanoTime(), "11:22:33:44:55:66");
        controller.pause().resume();
        HomeBackend.idle();
        assertEquals(View.GONE, view(R.id.ll_to_pair).getVisibility());
    }

    /**
     * Fixed 700 by 368 layout, the same as FogChartViewTest uses, so slot centres sit at the same
     * x and two states compare pixel by pixel.
     */
    private Bitmap draw() {
        FogChartView chart = chart();
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(368, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 368);
        Bitmap bitmap = Bitmap.createBitmap(700, 368, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void touch(int action, float x) {
        // Goes through the view's normal dispatch; y = 100 lies inside the 368 px height.
        chart().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0));
    }

    @Test
    public void draggingOnTheChartMovesTheMarkFromDayToDay() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        // Days one to five back get values 4, 8, 12, 16 and 20, so neighbouring bars differ.
        for (int d = 1; d < 6; d++) {
            Launch.backend().addFreeze(account, at(LocalDate.now().minusDays(d), 0, 1), d * 4, 2);
        }
        open();
        Bitmap untouched = draw();
        // x = 100 is near the first centre at 95; 300 passes the third centre at 95 + 2 × 91 = 277
        // but not the fourth at 368.
        touch(MotionEvent.ACTION_DOWN, 100f);
        Bitmap first = draw();
        touch(MotionEvent.ACTION_MOVE, 300f);
        Bitmap third = draw();
        assertFalse(untouched.sameAs(first));
        assertFalse(first.sameAs(third));
        // Lifting the finger keeps the mark: the drawing after the release equals the one taken at
        // the third day.
        touch(MotionEvent.ACTION_UP, 0f);
        assertTrue(third.sameAs(draw()));
    }

    /** A day's span runs from its slot centre to the next one's (centres 91 px apart from x = 95 at 700 px). */
    @Test
    public void theMarkedDayChangesOnTheNextSlotCentre() throws Exception {
        HomeBackend.signIn();
        open();
        // Drawing first gives the chart its 700 px layout before the touch, since slot positions
        // come from its width.
        draw();
        touch(MotionEvent.ACTION_DOWN, 2f);
        Bitmap start = draw();
        // The second centre is 95 + 91 = 186: 180 stays on the first span, 192 crosses into the
        // next.
        touch(MotionEvent.ACTION_MOVE, 180f);
        assertTrue(start.sameAs(draw()));
        touch(MotionEvent.ACTION_MOVE, 192f);
        assertFalse(start.sameAs(draw()));
    }

    @Test
    public void emptyOrMissingDataShowsSevenEmptyDays() throws Exception {
        // An empty day list from the server: a toast, seven empty days, no crash.
        BackendServer.Account account = HomeBackend.signIn();
        account.noDailyList = true;
        open();
        assertEquals(main.getString(R.string.fog_no_data_on_search_day), ShadowToast.getTextOfLatestToast());
        assertEmptyWeek(LocalDate.now());

        // Days without events: "none", and no time of the maximum.
        account.noDailyList = false;
        view(R.id.prev_day_button).performClick();
        HomeBackend.idle();
        assertEmptyWeek(LocalDate.now().minusDays(1));
        assertEquals(main.getString(R.string.fog_none), text(R.id.tv_fog_average_time));
        assertEquals(View.GONE, view(R.id.tv_max_fog_occurred_at).getVisibility());

        // A failed request (the session is gone) still gives seven empty days.
        PreferenceHelper.putString(main, "key_user_system_token", "gone");
        view(R.id.prev_day_button).performClick();
        HomeBackend.idle();
        assertEmptyWeek(LocalDate.now().minusDays(2));
    }

    /**
     * Seven slots, the last on end's day of month, all at zero, the not-detected sentence, and
     * some text still in the maximum field.
     */
    private void assertEmptyWeek(LocalDate end) {
        DailyState[] week = chart().getFreezeArray();
        assertEquals(7, week.length);
        // Only the dd prefix is compared, so the rest of the label's format is not relied on.
        assertTrue(week[6].getBelongDate().startsWith(end.format(DateTimeFormatter.ofPattern("dd"))));
        for (DailyState day : week) {
            assertEquals(0, day.getMaxFreezedDuration());
        }
        assertEquals(main.getString(R.string.fog_that_day) + main.getString(R.string.fog_not_detected_with_space)
                + main.getString(R.string.fog_had_a_frozen_gait), text(R.id.tv_max_fog_name));
        assertNotEquals("", text(R.id.tv_max_fog_time));
    }
}
