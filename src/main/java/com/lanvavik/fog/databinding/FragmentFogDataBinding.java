/*
 * Gives typed, non-null fields for the thirteen child views of the data tab's layout, whose root
 * is a ScrollViewWrapper. An instance comes only from bind. It looks up every child under the
 * root, fails on the first one missing, and passes them all to the private constructor together
 * with the cast root. Callers use the fields directly, and getRoot returns the same root view that
 * was passed to bind.
 */
package com.lanvavik.fog.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog.biz.main.data.FogChartView;
import com.lanvavik.fog.biz.main.data.ScrollViewWrapper;
import com.lanvavik.fog2.R;

/**
 * View binding of fragment_fog_data (the data tab).
 */
public final class FragmentFogDataBinding implements ViewBinding {
    @NonNull
    private final ScrollViewWrapper rootView;
    @NonNull
    public final Button closeHintButton;
    @NonNull
    public final Button explainButton;
    @NonNull
    public final FogChartView fogChart;
    @NonNull
    public final LinearLayout llToPair;
    @NonNull
    public final Button nextDayButton;
    @NonNull
    public final Button prevDayButton;
    @NonNull
    public final Button scanButton;
    @NonNull
    public final TitleBar toolbar;
    @NonNull
    public final TextView tvChooseDay;
    @NonNull
    public final TextView tvFogAverageTime;
    @NonNull
    public final TextView tvMaxFogName;
    @NonNull
    public final TextView tvMaxFogOccurredAt;
    @NonNull
    public final TextView tvMaxFogTime;

    /**
     * Private, so every instance has all its fields set by a successful bind.
     */
    private FragmentFogDataBinding(@NonNull ScrollViewWrapper rootView, @NonNull Button closeHintButton,
            @NonNull Button explainButton, @NonNull FogChartView fogChart, @NonNull LinearLayout llToPair,
            @NonNull Button nextDayButton, @NonNull Button prevDayButton, @NonNull Button scanButton,
            @NonNull TitleBar toolbar, @NonNull TextView tvChooseDay, @NonNull TextView tvFogAverageTime,
            @NonNull TextView tvMaxFogName, @NonNull TextView tvMaxFogOccurredAt, @NonNull TextView tvMaxFogTime) {
        this.rootView = rootView;
        this.closeHintButton = closeHintButton;
        this.explainButton = explainButton;
        this.fogChart = fogChart;
        this.llToPair = llToPair;
        this.nextDayButton = nextDayButton;
        this.prevDayButton = prevDayButton;
        this.scanButton = scanButton;
        this.toolbar = toolbar;
        this.tvChooseDay = tvChooseDay;
        this.tvFogAverageTime = tvFogAverageTime;
        this.tvMaxFogName = tvMaxFogName;
        this.tvMaxFogOccurredAt = tvMaxFogOccurredAt;
        this.tvMaxFogTime = tvMaxFogTime;
    }

    /**
     * Typed as ScrollViewWrapper rather than View, so callers need no cast to reach the wrapper.
     */
    @Override
    @NonNull
    public ScrollViewWrapper getRoot() {
        return rootView;
    }

    /**
     * Lookups run in field order, closeHintButton first and tvMaxFogTime last. Each result is
     * assigned to its declared type, so an id that resolves to a view of another type fails with a
     * ClassCastException rather than with the missing-view error.
     */
    @NonNull
    public static FragmentFogDataBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        // Each lookup first stores its id, so a break leaves id naming exactly the view that was
        // not found; the steps below differ only in id and type.
        missingId: {
            id = R.id.close_hint_button;
            Button closeHintButton = ViewBindings.findChildViewById(rootView, id);
            if (closeHintButton == null) {
                break missingId;
            }
            id = R.id.explain_button;
            Button explainButton = ViewBindings.findChildViewById(rootView, id);
            if (explainButton == null) {
                break missingId;
            }
            id = R.id.fog_chart;
            // The layout must declare fog_chart as a FogChartView or a subclass of it for this
            // assignment to succeed.
            FogChartView fogChart = ViewBindings.findChildViewById(rootView, id);
            if (fogChart == null) {
                break missingId;
            }
            id = R.id.ll_to_pair;
            LinearLayout llToPair = ViewBindings.findChildViewById(rootView, id);
            if (llToPair == null) {
                break missingId;
            }
            id = R.id.next_day_button;
            Button nextDayButton = ViewBindings.findChildViewById(rootView, id);
            if (nextDayButton == null) {
                break missingId;
            }
            id = R.id.prev_day_button;
            Button prevDayButton = ViewBindings.findChildViewById(rootView, id);
            if (prevDayButton == null) {
                break missingId;
            }
            id = R.id.scan_button;
            Button scanButton = ViewBindings.findChildViewById(rootView, id);
            if (scanButton == null) {
                break missingId;
            }
            id = R.id.toolbar;
            // The toolbar field is a TitleBar and is found the same way as the standard widgets.
            TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tv_choose_day;
            TextView tvChooseDay = ViewBindings.findChildViewById(rootView, id);
            if (tvChooseDay == null) {
                break missingId;
            }
            id = R.id.tv_fog_average_time;
            TextView tvFogAverageTime = ViewBindings.findChildViewById(rootView, id);
            if (tvFogAverageTime == null) {
                break missingId;
            }
            id = R.id.tv_max_fog_name;
            TextView tvMaxFogName = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxFogName == null) {
                break missingId;
            }
            id = R.id.tv_max_fog_occurred_at;
            TextView tvMaxFogOccurredAt = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxFogOccurredAt == null) {
                break missingId;
            }
            id = R.id.tv_max_fog_time;
            TextView tvMaxFogTime = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxFogTime == null) {
                break missingId;
            }
            // Reached only after all thirteen lookups succeed; casting rootView throws
            // ClassCastException if the layout root is not a ScrollViewWrapper.
            return new FragmentFogDataBinding((ScrollViewWrapper) rootView, closeHintButton, explainButton,
                    fogChart, llToPair, nextDayButton, prevDayButton, scanButton, toolbar, tvChooseDay,
                    tvFogAverageTime, tvMaxFogName, tvMaxFogOccurredAt, tvMaxFogTime);
        }
        // Reached only through a break; getResourceName gives the package:type/name form of the id
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
