/*
 * Shows a month calendar, preselects and scrolls to the day passed in, and closes as soon as a
 * date is picked, returning it as the activity result.
 */
package com.lanvavik.fog.biz.canlendar;

import android.content.Intent;
import android.os.Bundle;

import com.lanvavik.fog.base.BaseActivity;
import com.lanvavik.fog2.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Day picker of the data tab: opens on the "currentDay" extra (a CalendarDay) and hands the tapped
 * day back as the "selectDate" extra.
 */
public class CalendarActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleBar.setTitle(R.string.choose_day);
        initLeftBackButton();
        MaterialCalendarView calendarView = findViewById(R.id.calendar_view);
        CalendarDay currentDay = getIntent().getParcelableExtra("currentDay");
        // Without the extra the calendar keeps its own default selection and month.
        if (currentDay != null) {
            calendarView.setSelectedDate(currentDay);
            calendarView.setCurrentDate(currentDay);
        }
        // Any date change ends the screen at once, so one tap both selects and confirms.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            Intent data = new Intent();
            data.putExtra("selectDate", date);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
