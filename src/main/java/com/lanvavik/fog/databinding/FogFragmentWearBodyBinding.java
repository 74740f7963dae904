/*
 * Holds the root LinearLayout and its single required ViewPager2 child, found once by bind.
 */
package com.lanvavik.fog.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvavik.fog2.R;

/**
 * View binding of fog_fragment_wear_body (step 2 of the wear-node flow).
 */
public final class FogFragmentWearBodyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 viewPager;

    private FogFragmentWearBodyBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Finds view_pager anywhere under rootView. If it is absent, this throws a
     * NullPointerException naming the resource; if rootView is not a LinearLayout, the cast throws
     * ClassCastException.
     */
    @NonNull
    public static FogFragmentWearBodyBinding bind(@NonNull View rootView) {
        int id = R.id.view_pager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FogFragmentWearBodyBinding((LinearLayout) rootView, viewPager);
    }
}
