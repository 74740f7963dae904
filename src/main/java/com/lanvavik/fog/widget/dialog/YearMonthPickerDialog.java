/*
 * Lets the user pick a year and a month on two wheels placed in the base dialog's container, and
 * reports the pick to a listener when confirm is pressed. onDialogCreated sets the year range from
 * the current year and falls back to a default date when setDate was not called. It then fills
 * both lists and points each wheel at the selected row. Changing the year rebuilds the month list
 * and moves the month wheel back to its leading "unknown" row. The listeners enlarge the text of
 * the selected row.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class YearMonthPickerDialog extends BaseDialog {

    String backText;
    /**
     * These are static, so all instances share the range. onDialogCreated overwrites them before
     * any list or index is built from them.
     */
    private static int maxYear = 2100;
    private static int minYear = 1920;

    private YearMonthAdapter yearAdapter;
    private YearMonthAdapter monthAdapter;
    private ArrayList<String> yearItems = new ArrayList<>();
    private ArrayList<String> monthItems = new ArrayList<>();
    private WheelView yearWheel;
    private WheelView monthWheel;

    /**
     * Overwritten by setDate, or by resetToDefault in onDialogCreated when setDate was never
     * called.
     */
    private int selectedYear = defaultYear();
    private int selectedMonth = currentMonth();
    /**
     * Only setDate sets this, to 12, and setDate has always run before populateMonths in
     * onDialogCreated.
     */
    private int monthCount;
    /**
     * Passed to TextView.setTextSize, which reads these values as sp.
     */
    private int selectedTextSize = 24;
    private int unselectedTextSize = 18;
    private boolean dateSet = false;

    String yearSuffix = "";
    String monthSuffix = "";
    private OnDatePickListener datePickListener;


    @Override public View getContentView() {
        return null;
    }

    @Override public int getLayoutId() {
        return R.layout.dialog_container_two_button;
    }

    /**
     * Returns month, its row after the "unknown" label, for months 1 to monthCount - 1. Any other
     * value, including 0, gives monthCount (12 when monthCount is 12).
     */
    private int monthIndex(int month) {
        checkDate(selectedYear, month);
        int index = 1;
        for (int m = 1; m < monthCount; m++) {
            if (month == m) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Returns the row of the year in the year list, which is year - minYear. For example, with
     * minYear M, year M + 5 gives 5. A year outside minYear to maxYear - 1 gives maxYear -
     * minYear.
     */
    private int yearIndex(int year) {
        int index = 0;
        for (int y = minYear; y < maxYear; y++) {
            if (y == year) {
                break;
            }
            index++;
        }
        return index;
    }

    public void checkDate(int y, int m) {
        if (y % 4 == 0) {
            y = y % 100;
        }
        for (int i = 1; i <= 12; i++) {
        }
    }

    public int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Row 0 is the "unknown" label and is reported as month 1. Any other row is parsed after
     * monthSuffix is removed.
     */
    public int getMonth() {
        int curItem = monthWheel.getCurrentItem();
        if (curItem == 0)
            return 1;
        return Integer.parseInt(monthItems.get(curItem).replace(monthSuffix, ""));
    }

    /**
     * Needs the wheels that onDialogCreated builds. Parses the selected year label with yearSuffix
     * removed.
     */
    public int getYear() {
        return Integer.parseInt(yearItems.get(yearWheel.getCurrentItem()).replace(yearSuffix, ""));
    }

    /**
     * Ten years before the current year; this is the preselected year when no date is given.
     */
    public int defaultYear() {
        return Calendar.getInstance().get(Calendar.YEAR) - 10;
    }

    public void resetToDefault() {
        setDate(defaultYear(), currentMonth());
    }

    /**
     * Clears first because it runs again on every year change. With monthCount 12 the list has 13
     * rows: "unknown", then 1 to 12 with monthSuffix.
     */
    public void populateMonths(int monthCount) {
        monthItems.clear();
        monthItems.add(getString(R.string.unknown));
        for (int i = 1; i <= monthCount; i++) {
            monthItems.add(i + monthSuffix);
        }
    }

    /**
     * Appends one label per year from minYear to maxYear - 1 without clearing. With the range from
     * onDialogCreated that is 131 labels.
     */
    public void populateYears() {
        for (int i = minYear; i < maxYear; i++) {
            yearItems.add(i + yearSuffix);
        }
    }

    /**
     * Call this before the dialog is created to preselect a date. Setting dateSet stops
     * onDialogCreated from replacing the date with the default.
     */
    public void setDate(int selectedYear, int selectedMonth) {
        dateSet = true;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
        monthCount = 12;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    /**
     * Matches item views by their text, so every row whose label equals selectedText is enlarged
     * and all others shrink.
     */
    public void highlightSelected(String selectedText, YearMonthAdapter adapter) {
        ArrayList<View> items = adapter.getItemViews();
        int length = items.size();
        for (int i = 0; i < length; i++) {
            TextView txt = (TextView) items.get(i);
            if (selectedText.equals(txt.getText().toString())) {
                txt.setTextSize(selectedTextSize);
            } else {
                txt.setTextSize(unselectedTextSize);
            }
        }
    }

    @Override
    protected void onDialogCreated(Dialog dialog) {
        title.setText(getString(R.string.hint_input_disease_course));
        // populateYears stops before maxYear, so the listed years run from 130 years ago through
        // the current year.
        maxYear = PhoneUtils.currentYear() + 1;
        minYear = maxYear - 131;
        btnNext.setText(R.string.confirm);
        btnBack.setText(backText);

        // Both wheels share one params object with weight 1, so they split the container's spare
        // width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        yearWheel = new WheelView(getContext());
        yearWheel.setLayoutParams(layoutParams);
        llContainer.addView(yearWheel);
        monthWheel = new WheelView(getContext());
        monthWheel.setLayoutParams(layoutParams);
        llContainer.addView(monthWheel);

        // This must run before populateMonths and the index lookups, because setDate is what sets
        // monthCount.
        if (!dateSet) {
            resetToDefault();
        }
        populateYears();
        yearAdapter = new YearMonthAdapter(getContext(), yearItems, yearIndex(selectedYear), selectedTextSize,
            unselectedTextSize);
        yearWheel.setVisibleItems(3);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex(selectedYear));

        populateMonths(monthCount);
        monthAdapter = new YearMonthAdapter(getContext(), monthItems, monthIndex(selectedMonth), selectedTextSize,
            unselectedTextSize);
        monthWheel.setVisibleItems(3);
        // Only the month wheel wraps around; the year wheel stops at its ends.
        monthWheel.setCyclic(true);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex(selectedMonth));

        WheelChangeListener yearWheelListener = new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Returns early when isAdded is false, before getContext or getString are used.
                if (!isAdded())
                    return;

                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, yearAdapter);
                selectedYear = Integer.parseInt(currentText.replace(yearSuffix, ""));
                yearIndex(selectedYear);

                // Every year change refills monthItems and resets the month wheel to row 0, the
                // "unknown" label, so the earlier month pick is dropped.
                populateMonths(monthCount);
                monthAdapter = new YearMonthAdapter(getContext(), monthItems, 0, selectedTextSize, unselectedTextSize);
                monthWheel.setVisibleItems(3);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(0);
            }
        };

        WheelScrollListener yearScrollListener = new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-highlights once scrolling stops, so the row the wheel settles on gets the
                // large text.
                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, yearAdapter);
            }
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        };

        WheelChangeListener monthWheelListener = new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                if (!isAdded())
                    return;
                String currentText = (String) (monthAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentText, monthAdapter);
                String currentMonth = currentText.replace(monthSuffix, "");
                if (currentMonth.equals(getString(R.string.unknown))) {
                    monthIndex(0);
                } else {
                    monthIndex(Integer.parseInt(currentMonth));
                }
            }
        };

        WheelScrollListener monthScrollListener = new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentMonth = (String) (monthAdapter.getItemText(wheel.getCurrentItem()));
                highlightSelected(currentMonth, monthAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        };

        yearWheel.addChangingListener(yearWheelListener);
        yearWheel.addScrollingListener(yearScrollListener);
        monthWheel.addChangingListener(monthWheelListener);
        monthWheel.addScrollingListener(monthScrollListener);
    }

    @OnClick(R.id.btn_next)
    void onOkButtonClick() {
        if (datePickListener != null) {
            int year = getYear();
            int month = getMonth();
            // The ternary pads single-digit months with 0: year Y with month 3 gives "Y-03", and
            // month 11 gives "Y-11". The "unknown" row yields month 1, which gives "Y-01".
            datePickListener.onDatePicked(year, month, year + "-" + (month < 10 ? 0 : "") + month);
        }
        // Dismisses after the listener runs, and also when no listener is set.
        dismiss();
    }

    public interface OnDatePickListener {
        void onDatePicked(int year, int month, String yearMonth);
    }

    public void setDatePickListener(OnDatePickListener datePickListener) {
        this.datePickListener = datePickListener;
    }

    /**
     * Holds the list itself, not a copy, so refilling monthItems changes what an existing adapter
     * returns.
     */
    private class YearMonthAdapter extends WheelTextAdapter {
        ArrayList<String> items;

        protected YearMonthAdapter(Context context, ArrayList<String> items, int current, int selectedTextSize,
                                   int unselectedTextSize) {
            super(context, R.layout.item_birth_year, 0, current, selectedTextSize, unselectedTextSize);
            this.items = items;
            setItemTextResource(R.id.value); // text view resource
        }

        @Override public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override public int getItemsCount() {
            return items.size();
        }

        @Override protected CharSequence getItemText(int index) {
            return "" + items.get(index);
        }
    }
}
