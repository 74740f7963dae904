/*
 * Loads countries from the country.json asset and lists them grouped under index keys, sorted by
 * the name in the device's language. When a country is tapped, it goes back to the calling
 * activity as the result. The adapter builds a PinyinIndex of display names once. Its rows and the
 * click handler both read names back from that index by group and child position. The click
 * handler turns a name back into a Country by comparing it with the same language field the
 * adapter used, so both places must map the language code to a field in the same way. Touching a
 * letter in the side column jumps to the group with that key.
 */
package com.lanvavik.fog.biz;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvavik.fog.base.BaseActivity;
import com.lanvavik.fog.model.Country;
import com.lanvavik.fog.utils.pinyin.AssortView;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

import app.locale.JsonUtil;
import app.locale.PhoneUtils;

import com.google.gson.reflect.TypeToken;

import pinyin.PinyinComparator;
import pinyin.PinyinIndex;

import app.log.LogUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Get country information from json,
 * then show it on UI.
 * When the user selects a country,
 * it returns the selected country to the caller.
 */
public class CountryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.elv_country) // List of countries
    ExpandableListView lvCountry;
    @BindView(R.id.assort) // Right row with letters
    AssortView avIndex;

    /**
     * Full parsed list; it is still needed after indexing because the index holds only names.
     */
    private List<Country> countries; // List to store country information
    private CountryListAdapter adapter; // Adapter

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * When the user selects a record,
     * look up the country with the selected name
     * and return it with setResult.
     * @param parent ExpandableListView
     * @param v View
     * @param g Group
     * @param c Children
     * @param id id
     */
    private boolean onCountrySelected(ExpandableListView parent,
            View v, int g, int c, long id) {
        // The index holds display names, not Country objects, so the tapped name must be matched
        // back against the list.
        String country = (String)adapter.getGroups().getGroupedList().getValue(g, c);
        LogUtil.d("country: " + country);
        Country selected = null;
        // Language code 1 selects the zh field, 2 selects pt, and any other number selects en, as
        // in buildIndex. A non-numeric code makes parseInt throw NumberFormatException.
        int lang = Integer.parseInt(PhoneUtils.getLanguageCode());
        for (Country candidate : countries) {
            if (lang == 1 && candidate.zh.equals(country)) {
                selected = candidate;
                break;
            }
            if (lang == 2 && candidate.pt.equals(country)) {
                selected = candidate;
                break;
            }
            // The first country whose field equals the name wins. If none matches, selected stays
            // null and a null extra is returned.
            if (lang != 1 && lang != 2 && candidate.en.equals(country)) {
                selected = candidate;
                break;
            }
        }
        Intent intent = new Intent();
        // Country is placed in the Intent as an extra, so it must be a Parcelable or Serializable
        // type.
        intent.putExtra("country", selected);
        setResult(RESULT_OK, intent);
        finish();
        // Returning false reports the click as not consumed; the activity is finishing either way.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country;
    }

    @Override
    /**
     * Initialize UI.
     */
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(R.string.country_region);
        titleBar.setTitleColor(R.color.colorAccent);
        titleBar.setLeftImageResource(R.mipmap.ic_back);
        // The back arrow in the title bar behaves like the system back key.
        titleBar.setLeftClickListener(v -> onBackClick(v));

        // Load list of country name and region code;
        AssetManager manager = getAssets();
        try {
            // If opening or parsing fails, the IOException is only printed and no adapter is set,
            // so the list stays empty.
            countries = JsonUtil.fromJson(
                    manager.open("country.json"), new TypeToken<List<Country>>() {}.getType());
            if (countries != null) {
                adapter = new CountryListAdapter(this, countries);
                lvCountry.setAdapter(adapter);
                int groups = adapter.getGroupCount();
                // All groups are expanded at once, so every country is visible under its header
                // without tapping.
                for (int i = 0; i < groups; i++) {
                    lvCountry.expandGroup(i);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On child clicked, return the selected record;
        lvCountry.setOnChildClickListener((parent, v, g, c, id) ->
                onCountrySelected(parent, v, g, c, id));

        // add AssortView listener
        avIndex.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            @Override
            public void onLetterSelected(String letter) {
                // indexOfKey gives -1 when no group has the touched letter; in that case the list
                // does not move.
                int pos = adapter.getGroups().getGroupedList()
                        .indexOfKey(letter);
                if (pos != -1) {
                    lvCountry.setSelectedGroup(pos);
                }
            }

            @Override
            public void onTouchReleased() {

            }
        });
    }

    /**
     * Serves rows from the PinyinIndex. Group positions are positions in the index's grouped list,
     * and child positions are positions within a group's sorted value list.
     */
    public static class CountryListAdapter extends BaseExpandableListAdapter {

        private PinyinIndex groups;
        private PinyinComparator comparator;
        private LayoutInflater inflater;

        // The list of countries;
        List<Country> countries;

        /**
         * @param context Context
         * @param countries List of countries to show
         */
        public CountryListAdapter(final Context context, final List<Country> countries) {
            this.groups = new PinyinIndex();
            this.comparator = new PinyinComparator();
            this.inflater = LayoutInflater.from(context);
            this.countries = countries;
            // The index is built once in the constructor. A later change to the countries list is
            // not reflected until a new adapter is made.
            buildIndex();
        }

        /**
         *  Input (country, area code) list
         *  output (English, Chinese, Portuguese)
         *  to the index according to the current language;
         */
        private void buildIndex() {
            // For example, with code 2 each country's pt name is indexed and shown, and en is the
            // fallback for any code other than 1 or 2.
            int lang = Integer.parseInt(PhoneUtils.getLanguageCode());
            for (Country country : countries) {
                if (lang == 1) {
                    groups.getGroupedList().add(country.zh);
                } else if (lang == 2) {
                    groups.getGroupedList().add(country.pt);
                } else {
                    groups.getGroupedList().add(country.en);
                }
            }
            // The group keys are sorted first, and then the names inside each group, all with the
            // same PinyinComparator, so headers and rows follow the same order.
            groups.getGroupedList().sortKeys(comparator);
            int groupsSize = groups.getGroupedList().size();
            for (int i = 0; i < groupsSize; i++) {
                Collections.sort(groups.getGroupedList().getValueList(i), comparator);
            }
        }

        public PinyinIndex getGroups() {
            return groups;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {

            return groups.getGroupedList().getValue(groupPosition, childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just child positions and hasStableIds is false, so an id is meaningful only
            // for the current order.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_country_item, parent, false);
            }
            TextView textview = convertView.findViewById(R.id.tv_country_name);
            TextView code = convertView.findViewById(R.id.tv_country_code);
            textview.setText((CharSequence)groups.getGroupedList()
                    .getValue(groupPosition, childPosition));
            // The dial code is found from the displayed name through the full country list, so it
            // relies on the names matching a Country field.
            code.setText(PhoneUtils.findDialCode(countries, textview.getText().toString()));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.getGroupedList().getValueList(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The group object is its position, not data; headers get their text in getGroupView.
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return groups.getGroupedList().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_country_group_item, parent, false);
                // A clickable header takes the tap itself, so the list does not collapse the
                // group; all groups stay expanded.
                convertView.setClickable(true);
            }
            TextView textView = convertView.findViewById(R.id.name);
            // The header shows the first character of the group's first name, as given by the
            // index.
            textView.setText(groups.getFirstChar((String)groups.getGroupedList()
                    .getValue(groupPosition, 0)));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}
