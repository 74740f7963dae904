/*
 * Checks CountryActivity's grouped country list in two locales. Names sort under their initial
 * letter: English names by spelling, and Chinese names by their pinyin initial. Tapping a country
 * returns it as the activity result. Each test changes the default locale, and it is restored
 * after each test.
 */
package com.lanvavik.fog.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanvavik.fog.model.Country;
import com.lanvavik.fog2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Flattens the adapter into each group header's text followed by its country names, building
     * each view as the list itself would.
     */
    private static List<String> rows(CountryActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.elv_country);
        CountryActivity.CountryListAdapter adapter = (CountryActivity.CountryListAdapter) list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            rows.add(((TextView) adapter.getGroupView(g, true, null, list)).getText().toString());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                TextView name = adapter.getChildView(g, c, false, null, list).findViewById(R.id.tv_country_name);
                rows.add(name.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void countriesStandUnderTheirInitialAndAPickReturnsTheCountry() {
        Locale.setDefault(Locale.ENGLISH);
        CountryActivity activity = Robolectric.setupActivity(CountryActivity.class);
        assertEquals(List.of("B", "Brazil", "C", "China", "G", "Germany", "J", "Japan", "P", "Portugal",
                "U", "United Kingdom", "United States"), rows(activity));

        ExpandableListView list = activity.findViewById(R.id.elv_country);
        // Finds group B's index in the grouped list, so the click targets its first child, Brazil,
        // rather than a fixed position.
        int group = ((CountryActivity.CountryListAdapter) list.getExpandableListAdapter())
                .getGroups().getGroupedList().indexOfKey("B");
        // performItemClick takes a flat position counting headers and children together, so the
        // group and child pair is converted first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the picked Country, which is compared by its code field.
        assertEquals("55", ((Country) shadow.getResultIntent().getParcelableExtra("country")).code);
    }

    @Test
    public void chineseNamesStandUnderTheirPinyinInitial() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        CountryActivity activity = Robolectric.setupActivity(CountryActivity.class);
        assertEquals(List.of("B", "巴西", "D", "德国", "M", "美国", "P", "葡萄牙", "R", "日本", "Y", "英国", "Z", "中国"),
                rows(activity));
    }
}
