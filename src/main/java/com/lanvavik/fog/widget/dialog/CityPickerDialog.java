/*
 * Shows a two-wheel province and city picker in the BaseDialog two-button layout and reports the
 * chosen pair when confirm is pressed. On creation it reads the city.json asset, parses it into a
 * province array and a province-to-cities map, copies the provinces into provinceList and fills
 * cityList for the selected province. Both wheels read through TextWheelAdapter instances that
 * keep references to those lists, so refilling cityList changes what the city wheel shows. Change
 * listeners keep selectedProvince and selectedCity current, swap in a fresh city adapter on each
 * province change, and enlarge the text of the centred entry.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.fog.base.BaseDialog;
import com.lanvavik.fog.widget.wheel.WheelView;
import com.lanvavik.fog.widget.wheel.WheelChangeListener;
import com.lanvavik.fog.widget.wheel.WheelScrollListener;
import com.lanvavik.fog.widget.wheel.WheelTextAdapter;
import com.lanvavik.fog2.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPickerDialog extends BaseDialog {

    private WheelView provinceWheel, cityWheel;

    private OnAddressSelectedListener addressListener;

    private TextWheelAdapter provinceAdapter;

    private TextWheelAdapter cityAdapter;

    /**
     * Keyed by province name; a province gets an entry only when its JSON object has a "c" array,
     * so lookups for any other province return null.
     */
    private Map<String/*province*/, String[]/*city*/> cityMap = new HashMap();

    private ArrayList<String> provinceList = new ArrayList();

    /**
     * Shared with the city adapter and refilled in place by updateCities.
     */
    private ArrayList<String> cityList = new ArrayList();

    /**
     * Starting selection looked up when the wheels are built; the listeners overwrite these fields
     * as the user scrolls.
     */
    private String selectedProvince = "北京";

    private String selectedCity = "东城区";

    /**
     * 标题
     */
    public String dialogTitle;
    /**
     * Holds the parsed asset only between loadCityJson and parseCityJson, which clears it
     * afterwards.
     */
    private JSONObject cityJson;
    private String[] provinces;

    /**
     * Sizes passed to both adapters and used by highlightSelected for the centred item versus all
     * others.
     */
    private int textSizeSelected = 24;
    private int textSizeNormal = 14;

    /**
     * Expects {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":...}]}]}]}; it stores every "p"
     * in order in provinces and maps each province to its "n" names. A JSONException in the outer
     * structure is printed and stops parsing, keeping whatever entries were already gathered.
     */
    private void parseCityJson() {
        JSONArray citylist = null;
        JSONObject json = null;
        try {
            citylist = cityJson.getJSONArray("citylist");
            provinces = new String[citylist.length()];
            for (int i = 0; i < citylist.length(); i++) {
                json = citylist.getJSONObject(i);
                String province = json.getString("p");
                provinces[i] = province;
                JSONArray cityArray = null;
                // A missing or non-array "c" is caught and treated as no cities, so that province
                // gets no map entry.
                try {
                    cityArray = json.getJSONArray("c");
                } catch (Exception e) {
                    cityArray = null;
                }
                if (cityArray != null) {
                    String[] cities = new String[cityArray.length()];
                    JSONObject city=null;
                    for (int j = 0; j < cityArray.length(); j++) {
                        city=cityArray.getJSONObject(j);
                        String name=city.getString("n");
                        cities[j] = name;
                        JSONArray areaArray = null;
                        try{
                            areaArray=city.getJSONArray("a");
                        }catch (Exception e){
                            areaArray=null;
                        }
                        if(areaArray!=null){
                            String[] areas=new String[areaArray.length()];
                            for(int k=0;k<areaArray.length();k++){
                                JSONObject area=areaArray.getJSONObject(k);
                                areas[k]=area.getString("s");
                            }
                        }
                    }
                    cityMap.put(province, cities);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // City data was loaded, remove json object from memory
        cityJson = null;
    }

    /**
     * Reads city.json in 1024-byte chunks into a byte buffer, then decodes it as UTF-8 and parses
     * it into cityJson. On an IO or JSON failure the trace is printed and cityJson keeps its
     * previous value.
     */
    private void loadCityJson() {
        InputStream json = null;
        try {
            StringBuffer buffer = new StringBuffer();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            json = getContext().getAssets().open("city.json");
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = json.read(bytes)) != -1) {
                content.write(bytes, 0, len);
            }
            json.close();
            json = null;
            // decode once so multi-byte characters split across reads stay intact
            buffer.append(new String(content.toByteArray(), "utf-8"));
            cityJson = new JSONObject(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search for the first exact match in cityList, printing each scanned entry; i always
     * equals j, so for [A, B, C] and "B" it returns 1. With no match it overwrites selectedCity
     * and returns 0.
     */
    public int cityIndex(String city) {
        int i = 0;
        for (int j = 0, len = cityList.size(); j < len; j++) {
            System.out.println(cityList.get(j));
            if (city.equals(cityList.get(j))) {
                return i;
            } else {
                i++;
            }
        }
        selectedCity = "北京";
        return 0;
    }

    /**
     * Same search over provinceList; on a miss it resets selectedProvince and returns the fixed
     * index 22 instead of 0.
     */
    public int provinceIndex(String province) {
        int i = 0;
        for (int j = 0, len = provinceList.size(); j < len; j++) {
            if (province.equals(provinceList.get(j))) {
                return i;
            } else {
                i++;
            }
        }
        selectedProvince = "北京";
        return 22;
    }

    /**
     * Refills cityList in place so the adapter holding that list sees the change. A null array,
     * which cityMap returns for a province without cities, falls back to the 北京 entry. Afterwards
     * selectedCity is kept if the new list contains it, otherwise it becomes the first city: with
     * selectedCity X and new list [Y, Z] it becomes Y.
     */
    public void updateCities(String[] cities) {
        if (cities != null) {
            cityList.clear();
            for (int i = 0, len = cities.length; i < len; i++) {
                cityList.add(cities[i]);
            }
        } else {
            String[] sample = cityMap.get("北京");
            cityList.clear();
            for (int i = 0, len = sample.length; i < len; i++) {
                cityList.add(sample[i]);
            }
        }
        if (cityList != null && cityList.size() > 0) {
            if (!cityList.contains(selectedCity)) {
                selectedCity = cityList.get(0);
            }
        }
    }

    /**
     * Appends to provinceList without clearing it; provinces must already be set by parseCityJson.
     */
    public void fillProvinces() {
        for (int i = 0, len = provinces.length; i < len; i++) {
            provinceList.add(provinces[i]);
        }
    }

    /**
     * Wheel adapter over a caller-owned list; it keeps the reference, so item count and text
     * follow later changes to that list.
     */
    private class TextWheelAdapter extends WheelTextAdapter {

        ArrayList<String> items;

        protected TextWheelAdapter(Context context, ArrayList<String> items, int currentItem, int selectedSize, int normalSize) {

            super(context, R.layout.item_birth_year, 0, currentItem, selectedSize, normalSize);
            this.items = items;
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

            // Concatenation yields a String, which the listeners depend on when they cast the
            // result to String.
            return "" + items.get(index);
        }
    }

    /**
     * Walks the adapter's item views, casting each to TextView, and gives the large size to those
     * whose text equals the name and the normal size to the rest.
     */
    public void highlightSelected(String city, TextWheelAdapter adapter) {

        ArrayList<View> views = adapter.getItemViews();
        for (int j = 0, len = views.size(); j < len; j++) {

            TextView textWheel = (TextView) views.get(j);
            if (city.equals(textWheel.getText().toString())) {
                textWheel.setTextSize(textSizeSelected);
            } else {
                textWheel.setTextSize(textSizeNormal);
            }
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_container_two_button;
    }

    /**
     * Order matters: data is loaded, parsed and copied into provinceList before any adapter is
     * created, because the adapters and the index lookups read those lists. btnNext, btnBack,
     * llContainer and title are inherited from BaseDialog.
     */
    @Override
    protected void onDialogCreated(Dialog dialog) {
        btnNext.setText(R.string.confirm);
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

        provinceWheel = new WheelView(getContext());
        provinceWheel.setLayoutParams(lp);
        wheelContainer.addView(provinceWheel);
        cityWheel = new WheelView(getContext());
        cityWheel.setLayoutParams(lp);
        wheelContainer.addView(cityWheel);
        loadCityJson();
        parseCityJson();
        fillProvinces();
        provinceAdapter = new TextWheelAdapter(getContext(),
                provinceList, provinceIndex(selectedProvince), textSizeSelected, textSizeNormal);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(provinceIndex(selectedProvince));
        // Fills cityList for the starting province before the city adapter and cityIndex read it.
        updateCities(cityMap.get(selectedProvince));
        cityAdapter = new TextWheelAdapter(getContext(), cityList,
                cityIndex(selectedCity), textSizeSelected, textSizeNormal);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(cityIndex(selectedCity));
        // A province change records the new name, refills cityList from the map and resets the
        // city wheel to its first entry through a new adapter.
        provinceWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                String strProvince = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                selectedProvince = strProvince;
                highlightSelected(strProvince, provinceAdapter);
                String cities[] = cityMap.get(strProvince);
                updateCities(cities);
                cityAdapter = new TextWheelAdapter(getContext(), cityList, 0, textSizeSelected, textSizeNormal);
                cityWheel.setVisibleItems(5);
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
            }
        });

        // Re-applies the text sizes once scrolling stops, so the settled item is highlighted.
        provinceWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                String strProvince = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(strProvince, provinceAdapter);
            }
        });

        cityWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                String strCity = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                selectedCity = strCity;
                highlightSelected(strCity, cityAdapter);
            }
        });

        cityWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                String strCity = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(strCity, cityAdapter);
            }
        });

        // Reads the names straight from the lists at each wheel's current position rather than
        // from the selected fields, then dismisses whether or not a listener is set.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (addressListener != null) {
                    String province = provinceList.get(provinceWheel.getCurrentItem());
                    String city = cityList.get(cityWheel.getCurrentItem());
                    addressListener.onSelected(province, city);
                }
                dismiss();
            }
        });
    }

    public interface OnAddressSelectedListener {

        void onSelected(String province, String city);
    }

    public void setAddressListener(OnAddressSelectedListener addressListener) {

        this.addressListener = addressListener;
    }
}
