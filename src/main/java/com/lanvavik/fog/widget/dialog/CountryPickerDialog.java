/*
 * Shows a single wheel of country names in the BaseDialog two-button layout and reports the
 * English name chosen when confirm is pressed. On creation it loads the country.json asset into a
 * list of Country objects, sorts it by the en field, and builds a CountryWheelAdapter over that
 * list with the wheel starting at selectedCountry. Change and scroll listeners keep
 * selectedCountry current and enlarge the text of the centred entry.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.fog.base.BaseDialog;
import com.lanvavik.fog.model.Country;
import com.lanvavik.fog.widget.wheel.WheelView;
import com.lanvavik.fog.widget.wheel.WheelChangeListener;
import com.lanvavik.fog.widget.wheel.WheelScrollListener;
import com.lanvavik.fog.widget.wheel.WheelTextAdapter;
import com.lanvavik.fog2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.locale.JsonUtil;
import com.google.gson.reflect.TypeToken;

public class CountryPickerDialog extends BaseDialog {

    private WheelView countryWheel;

    private OnCountrySelectedListener countryListener;

    private CountryWheelAdapter countryAdapter;

    /**
     * Filled by loadCountries and read in place by the adapter, countryIndex and the confirm
     * handler.
     */
    private List<Country> countries;

    public String dialogTitle;//标题

    /**
     * English name the wheel starts on; when no country has this name, countryIndex falls back to
     * the first sorted entry.
     */
    private String selectedCountry = "China";

    private int textSizeSelected = 24;
    private int textSizeNormal = 14;

    //加载国家数据
    private void loadCountries() {
        // JsonUtil parses the asset stream into a List<Country> using the TypeToken's generic
        // type. Sorting uses String.compareTo on en, so it is case-sensitive by UTF-16 code unit,
        // putting "Zambia" before "albania". An IOException is printed and leaves countries as it
        // was.
        AssetManager assetManager = getContext().getAssets();
        try {
            countries = JsonUtil.fromJson(assetManager.open("country.json"), new TypeToken<List<Country>>() {
            }.getType());
            Collections.sort(countries,(o1,o2)->o1.en.compareTo(o2.en));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each Country by its en field and keeps a reference to the sorted list passed in.
     */
    private class CountryWheelAdapter extends WheelTextAdapter {

        List<Country> countries;

        protected CountryWheelAdapter(Context context, List<Country> countries, int currentItem, int selectedSize, int normalSize) {

            super(context, R.layout.item_birth_year, 0, currentItem, selectedSize, normalSize);
            this.countries = countries;
            setItemTextResource(R.id.value);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {

            return countries.size();
        }

        @Override
        protected CharSequence getItemText(int index) {

            // Builds a String from en, which the listeners turn back into a String with toString.
            StringBuilder builder = new StringBuilder();
            builder.append(countries.get(index).en);
            return "" + builder;
        }
    }

    /**
     * loadCountries must run before the adapter is created and before countryIndex is called,
     * since both read countries.
     */
    @Override
    protected void onDialogCreated(Dialog dialog) {
        btnNext.setText(R.string.sure);
        btnBack.setText(R.string.cancel);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        llContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setText(dialogTitle);
        LinearLayout wheelContainer = new LinearLayout(getContext());
        wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER_VERTICAL;
        llContainer.addView(wheelContainer);

        countryWheel = new WheelView(getContext());
        countryWheel.setLayoutParams(lp);
        wheelContainer.addView(countryWheel);
        loadCountries();

        countryAdapter = new CountryWheelAdapter(getContext(), countries,
                countryIndex(selectedCountry), textSizeSelected, textSizeNormal);
        countryWheel.setVisibleItems(5);
        countryWheel.setViewAdapter(countryAdapter);
        countryWheel.setCurrentItem(countryIndex(selectedCountry));
        // Each change records the new English name and re-applies the text sizes.
        countryWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                String strCountry =  countryAdapter.getItemText(wheel.getCurrentItem()).toString();
                selectedCountry = strCountry;
                highlightSelected(strCountry, countryAdapter);
            }
        });

        countryWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                String strCountry = countryAdapter.getItemText(wheel.getCurrentItem()).toString();
                highlightSelected(strCountry, countryAdapter);
            }
        });

        // Reads the name from the list at the wheel's current position and dismisses even when no
        // listener is set.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (countryListener != null) {
                    String selectCountry = countries.get(countryWheel.getCurrentItem()).en;
                    countryListener.onCountrySelected(selectCountry);
                }
                dismiss();
            }
        });
    }
    public void setAddressListener(OnCountrySelectedListener countryListener) {

        this.countryListener = countryListener;
    }
    public interface OnCountrySelectedListener {

        void onCountrySelected(String country);
    }

    /**
     * Returns the index of the first country whose en equals name exactly, or 0 when none matches;
     * for a sorted list [Chad, China, Cuba] and "China" it returns 1.
     */
    public int countryIndex(String name) {
        for(int i=0;i<countries.size();i++){
            if(countries.get(i).en.equals(name))
                return i;
        }
        return 0;
    }

    /**
     * Casts each adapter item view to TextView; the views whose text equals the name get
     * textSizeSelected and all others get textSizeNormal.
     */
    public void highlightSelected(String country, CountryWheelAdapter adapter) {

        ArrayList<View> views = adapter.getItemViews();
        for (int j = 0, len = views.size(); j < len; j++) {

            TextView textWheel = (TextView) views.get(j);
            if (country.equals(textWheel.getText().toString())) {
                textWheel.setTextSize(textSizeSelected);
            } else {
                textWheel.setTextSize(textSizeNormal);
            }
        }
    }

    /**
     * 自定义内容
     */
    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_container_two_button;
    }

}
