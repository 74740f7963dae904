/*
 * Shows a three-wheel year, month and day picker inside the inherited dialog container and reports
 * the chosen date through DateSelectListener. The constructor or setDate stores a starting date,
 * and setDate also fixes how many months and days to offer. onDialogCreated then builds the
 * wheels, fills their text lists, selects the starting items and attaches listeners. Changing the
 * year rebuilds the month list and changing the month rebuilds the day list. The confirm button
 * reads the numbers back from the wheel texts, refuses dates after today with a toast, and
 * otherwise passes the date on and dismisses.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.lanvavik.fog.base.BaseDialog;
import com.lanvavik.fog.widget.wheel.WheelView;
import com.lanvavik.fog2.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.locale.PhoneUtils;
import com.lanvavik.fog.widget.wheel.WheelTextAdapter;
import com.lanvavik.fog.widget.wheel.WheelChangeListener;
import com.lanvavik.fog.widget.wheel.WheelScrollListener;

public class AgePickerDialog extends BaseDialog {

    /**
     * Static, so all instances share one range and each onDialogCreated overwrites it. Years run
     * from minYear up to but not including maxYear, in both findYearIndex and fillYearItems.
     */
    private static int maxYear = 2100;
    private static int minYear = 1920;

    /**
     * Hold the text shown on each wheel, a number followed by its suffix. Each adapter keeps a
     * reference to the same list object, so refilling a list changes what that adapter reports.
     */
    private ArrayList<String> yearItems = new ArrayList<String>();
    private ArrayList<String> monthItems = new ArrayList<String>();
    private ArrayList<String> dayItems = new ArrayList<String>();

    private WheelView yearWheel, monthWheel, dayWheel;
    private DateSelectListener dateListener;
    Context context;

    private int selectedTextSize = 24;
    private int normalTextSize = 18;

    private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;

    /**
     * Month is 1-based (1 to 12). These start from the constructor or setDate, and only
     * selectedYear is updated later, by the year wheel listener.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Set only through updateDayCount and setDate, and zero until one of them runs; the fill
     * methods use them as list lengths.
     */
    private int dayCount;
    private int monthCount;

    /**
     * True once setDate has run; it keeps onDialogCreated from replacing a caller's date with the
     * constructor's.
     */
    private boolean dateSet = false;
    String yearSuffix = "";
    String monthSuffix = "";
    String daySuffix = "";
    String backText;

    /**
     * Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12. dateSet stays false,
     * so onDialogCreated later calls setDefaultDate, which computes monthCount and dayCount from
     * these values.
     */
    public AgePickerDialog(Calendar c) {
        this.selectedYear = c.get(Calendar.YEAR);
        this.selectedMonth = c.get(Calendar.MONTH) + 1;
        this.selectedDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sets dayCount as a side effect through updateDayCount with the current selectedYear, then
     * returns month − 1. Month 3 matches at i = 3, when index is 2. With monthCount 12 the loop
     * stops at i = 11, so month 12 never matches but the loop has counted index up to 11, the
     * right position anyway.
     */
    private int findMonthIndex(int month) {
        updateDayCount(selectedYear, month);
        int index = 0;
        for (int i = 1; i < monthCount; i++) {
            if (month == i) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Returns year − minYear when the year is in range. For any other year no pass matches, and
     * the result is maxYear − minYear, the number of years offered.
     */
    private int findYearIndex(int year) {
        int index = 0;
        for (int i = minYear; i < maxYear; i++) {
            if (i == year) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Stores the length of the given month in dayCount, with the Gregorian leap-year rule. 2000 is
     * divisible by 400, so February has 29 days. 1900 is divisible by 100 but not by 400, so it
     * has 28. A month outside 1 to 12 leaves dayCount unchanged, and every pass of the outer loop
     * assigns the same value.
     */
    public void updateDayCount(int year, int month) {
        for (int i = 1; i <= 12; i++) {
            boolean leapYear = ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    dayCount = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    dayCount = 30;
                    break;
                case 2:
                    if (leapYear) {
                        dayCount = 29;
                    } else {
                        dayCount = 28;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * Reads the wheel's current position, strips the suffix from that item's text and parses the
     * rest. It needs onDialogCreated to have created the wheels.
     */
    public int getDayValue() {
        String temp = dayItems.get(dayWheel.getCurrentItem()).replace(daySuffix, "");
        return Integer.parseInt(temp);
    }

    public int getMonthValue() {
        String temp = monthItems.get(monthWheel.getCurrentItem()).replace(monthSuffix, "");
        return Integer.parseInt(temp);
    }

    public int getYearValue() {
        String temp = yearItems.get(yearWheel.getCurrentItem()).replace(yearSuffix, "");
        return Integer.parseInt(temp);
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    /**
     * Runs the stored values through setDate, which also sets monthCount and dayCount.
     */
    public void setDefaultDate() {
        setDate(getSelectedYear(), getSelectedMonth(), getSelectedDay());
    }

    /**
     * Clears the list and refills it, so an adapter that holds this same list sees the new items.
     */
    public void fillDayItems(int count) {
        dayItems.clear();
        for (int i = 1; i <= count; i++) {
            dayItems.add(i + daySuffix);
        }
    }

    public void fillMonthItems(int count) {
        monthItems.clear();
        for (int i = 1; i <= count; i++) {
            monthItems.add(i + monthSuffix);
        }
    }

    /**
     * Appends to yearItems and does not clear it first.
     */
    public void fillYearItems() {
        for (int i = minYear; i < maxYear; i++) {
            yearItems.add(i + yearSuffix);
        }
    }

    /**
     * Call before the dialog is created to preselect a date. Setting dateSet keeps onDialogCreated
     * from restoring the constructor's date, and monthCount is set to 12 here before any wheel is
     * filled.
     */
    public void setDate(int defaultYear, int defaultMonth, int defaultDay) {
        this.dateSet = true;
        this.selectedYear = defaultYear;
        this.selectedMonth = defaultMonth;
        this.selectedDay = defaultDay;
        monthCount = 12;
        updateDayCount(defaultYear, defaultMonth);
    }

    public void setBackText(String text) {
        this.backText = text;
    }

    /**
     * Compares the given text with each item view the adapter reports, using the large size for
     * matches and the normal size otherwise. Every item view must be a TextView, or the cast
     * throws.
     */
    public void highlightSelected(String valueText, DateWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView txt = (TextView) arrayList.get(i);
            if (valueText.equals(txt.getText().toString())) {
                txt.setTextSize(selectedTextSize);
            } else {
                txt.setTextSize(normalTextSize);
            }
        }
    }

    @Override
    protected void onDialogCreated(Dialog dialog) {
        // Kept in a field so the listeners below can build new adapters.
        context = getContext();
        // Years offered: the current year and the 130 years before it
        maxYear = PhoneUtils.currentYear() + 1;
        minYear = maxYear - 131;
        // btnNext, btnBack and llContainer are inherited. The back text is whatever setBackText
        // stored, so call that before the dialog is created.
        btnNext.setText(R.string.confirm);
        btnBack.setText(backText);
        // All three wheels share one LayoutParams with weight 1, so they split the container's
        // width equally.
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        wheelParams.gravity = Gravity.CENTER_VERTICAL;

        yearWheel = new WheelView(getContext());
        yearWheel.setLayoutParams(wheelParams);
        llContainer.addView(yearWheel);

        monthWheel = new WheelView(getContext());
        monthWheel.setLayoutParams(wheelParams);
        llContainer.addView(monthWheel);

        dayWheel = new WheelView(getContext());
        dayWheel.setLayoutParams(wheelParams);
        llContainer.addView(dayWheel);

        // monthCount and dayCount are set only here, through setDefaultDate, or earlier through
        // setDate. The month and day lists below get their lengths from them.
        if (!dateSet) {
            setDefaultDate();
        }

        // Each list is filled before its adapter is built, because the adapter takes its item
        // count from the list size.
        fillYearItems();
        yearAdapter = new DateWheelAdapter(getContext(), yearItems, findYearIndex(selectedYear),
                selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(3);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(findYearIndex(selectedYear));

        fillMonthItems(monthCount);
        monthAdapter = new DateWheelAdapter(getContext(), monthItems, findMonthIndex(selectedMonth), selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(3);
        // Month and day wheels wrap around; the year wheel does not.
        monthWheel.setCyclic(true);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(findMonthIndex(selectedMonth));

        fillDayItems(dayCount);
        // Day items start at 1 in index 0, so day 15 sits at index 14.
        dayAdapter = new DateWheelAdapter(getContext(), dayItems, selectedDay - 1, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(3);
        dayWheel.setCyclic(true);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectedDay - 1);

        // Parses the new year into selectedYear so the month listener uses it for February. It
        // then rebuilds the month list and puts the month wheel back on its first item, month 1.
        yearWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String)(yearAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, yearAdapter);
                selectedYear = Integer.parseInt(currentText.replace(yearSuffix, ""));
                findYearIndex(selectedYear);
                fillMonthItems(monthCount);
                // A new adapter is created with 0 as its current item, matching the
                // setCurrentItem(0) below.
                monthAdapter = new DateWheelAdapter(context, monthItems, 0, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(3);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(0);
            }
        });

        // Applies the highlight once more when a fling settles, for the item it ends on.
        yearWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String)(yearAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, yearAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        // findMonthIndex is called only for its side effect: it sets dayCount for this month in
        // selectedYear. For month 2 in a leap year the day list is rebuilt with 29 items, and the
        // day wheel returns to day 1.
        monthWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String)(monthAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, monthAdapter);
                findMonthIndex(Integer.parseInt(currentText.replace(monthSuffix, "")));
                fillDayItems(dayCount);
                dayAdapter = new DateWheelAdapter(context, dayItems, 0, selectedTextSize, normalTextSize);
                dayWheel.setVisibleItems(3);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(0);
            }
        });


        monthWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String)(monthAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, monthAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });

        // Changing the day only moves the highlight; no other wheel depends on it.
        dayWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String)(dayAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, dayAdapter);
            }
        });

        dayWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String)(dayAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, dayAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
    }

    /**
     * With no listener set, nothing is read or checked and dismiss() runs directly. A future date shows
     * a toast and returns before dismiss().
     */
    @OnClick(R.id.btn_next)
    void onOkButtonClick() {
        if (null != dateListener) {
            // Values come from the wheel texts, not from the selected fields, which the month and
            // day wheels never update.
            int year = getYearValue();
            int month = getMonthValue();
            int day = getDayValue();
            StringBuilder builder = new StringBuilder();
            builder.append(year);
            builder.append("-");

            // Months and days below 10 get a leading zero, so month 3 and day 9 produce the string
            // year-03-09.
            if (month < 10) {
                builder.append(0);
            }
            builder.append(month);
            builder.append("-");

            if (day < 10) {
                builder.append(0);
            }
            builder.append(day);

            String dateStr = builder.toString();
            // The current date is read at click time, and its month is moved to 1 to 12 to match
            // the wheel values.
            Calendar c = Calendar.getInstance();

            if (year > c.get(Calendar.YEAR)) {
                Toast.makeText(context, "请不要选择未来的时间", Toast.LENGTH_SHORT).show();
                return;
            }
            // The month is checked only in the current year, and the day only in the current
            // month.
            if (year == c.get(Calendar.YEAR)) {
                if ((month > c.get(Calendar.MONTH) + 1)) {
                    Toast.makeText(context, "请不要选择未来的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (month == c.get(Calendar.MONTH) + 1 && day > c.get(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(context, "请不要选择未来的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Gets both the numbers and the zero-padded string; dismiss follows.
            dateListener.onDateSelected(year, month, day, dateStr);
        }
        dismiss();
    }

    /**
     * Without a listener the confirm button only dismisses the dialog.
     */
    public void setDatePickListener(DateSelectListener l) {
        this.dateListener = l;
    }

    /**
     * Returns null; the wheels are added to llContainer in onDialogCreated instead.
     */
    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_container_two_button;
    }

    /**
     * Presents one of the dialog's string lists as wheel items, drawing each item with the
     * item_birth_year layout and its R.id.value text view.
     */
    private class DateWheelAdapter extends WheelTextAdapter {

        ArrayList<String> items;

        protected DateWheelAdapter(Context context, ArrayList<String> list, int currentItem, int textSizeSelect, int textSizeNormal) {
            // Passes the starting item and both text sizes to WheelTextAdapter.
            super(context, R.layout.item_birth_year, 0, currentItem, textSizeSelect, textSizeNormal);
            // Stores the reference, not a copy, so the fill methods change this adapter's items in
            // place.
            this.items = list;
            setItemTextResource(R.id.value);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }


        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // This text is what highlightSelected compares and what the change listeners parse
            // back into numbers.
            return "" + items.get(index);
        }
    }

    /**
     * onDateSelected gets the year, the month as 1 to 12, the day, and the same date as a
     * zero-padded string.
     */
    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day, String date);
    }
}
