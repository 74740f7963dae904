/*
 * Holds the root LinearLayout and its two required child views, use_crutches and unuse_crutches,
 * found once by bind.
 */
package com.lanvavik.fog.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.fog2.R;

/**
 * View binding of fog_fragment_whether_use_crutches (step 1 of the wear-node flow).
 */
public final class FogFragmentWhetherUseCrutchesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View useCrutches;
    @NonNull
    public final View unuseCrutches;

    private FogFragmentWhetherUseCrutchesBinding(@NonNull LinearLayout rootView,
            @NonNull View useCrutches, @NonNull View unuseCrutches) {
        this.rootView = rootView;
        this.useCrutches = useCrutches;
        this.unuseCrutches = unuseCrutches;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up use_crutches, then unuse_crutches; the labelled block lets either failed lookup
     * jump to one shared error path.
     */
    @NonNull
    public static FogFragmentWhetherUseCrutchesBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.use_crutches;
            View useCrutches = ViewBindings.findChildViewById(rootView, id);
            if (useCrutches == null) {
                break missingId;
            }
            id = R.id.unuse_crutches;
            View unuseCrutches = ViewBindings.findChildViewById(rootView, id);
            if (unuseCrutches == null) {
                break missingId;
            }
            return new FogFragmentWhetherUseCrutchesBinding((LinearLayout) rootView, useCrutches,
                    unuseCrutches);
        }
        // Reached only by a break; getResourceName turns the id into its package:type/name form
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
