package com.lanvavik.fog.widget.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of text for a WheelView. Each row is inflated from itemLayout and shows getItemText(index)
 * in its TextView itemTextRes (the row itself when that id is 0 or the row's own id). The row of
 * the wheel's current item gets the selected text size, the others the normal one.
 */
public abstract class WheelTextAdapter {
    private final LayoutInflater inflater;
    private final int itemLayout;
    private int itemTextRes;
    /** The wheel's current item; WheelView keeps it in step. */
    int currentIndex;
    private final int selectedTextSize;
    private final int normalTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected WheelTextAdapter(Context context, int itemLayout, int itemTextRes, int currentItem,
                               int selectedTextSize, int normalTextSize) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
        this.itemTextRes = itemTextRes;
        this.currentIndex = currentItem;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public void setItemTextResource(int itemTextRes) {
        this.itemTextRes = itemTextRes;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Fills cachedView (a row this adapter made before) or a new row with item index.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = inflater.inflate(itemLayout, parent, false);
            itemViews.add(view);
        }
        TextView text = itemTextRes == 0 || view.getId() == itemTextRes
                ? (TextView) view : (TextView) view.findViewById(itemTextRes);
        text.setText(getItemText(index));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? selectedTextSize : normalTextSize);
        return view;
    }

    /** Every row this adapter has made. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }
}
