/*
 * Binds one setup item layout rooted at a ConstraintLayout and exposes its image and description
 * text. inflate creates the item from device_item_smes_setup, attaches it to the parent only when
 * asked, and passes the new root to bind. bind checks that a guideline, the image and the
 * description all exist, throws with the first missing id, and otherwise returns the binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.R;

public final class SmesSetupItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView descriptionText;

    private SmesSetupItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline se_guideline, @NonNull ImageView se_imageview,
            @NonNull TextView se_tv_description) {
        this.rootView = rootView;
        this.imageView = se_imageview;
        this.descriptionText = se_tv_description;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because the item is added with
     * parent.addView after inflation.
     */
    @NonNull
    public static SmesSetupItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the item root rather than the parent, so bind
        // searches the right view tree; parent only contributes layout params here.
        View root = inflater.inflate(R.layout.device_item_smes_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmesSetupItemBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.se_guideline;
            Guideline se_guideline = ViewBindings.findChildViewById(rootView, id);
            if (se_guideline == null) {
                break missingId;
            }

            id = R.id.se_imageview;
            ImageView se_imageview = ViewBindings.findChildViewById(rootView, id);
            if (se_imageview == null) {
                break missingId;
            }

            id = R.id.se_tv_description;
            TextView se_tv_description = ViewBindings.findChildViewById(rootView, id);
            if (se_tv_description == null) {
                break missingId;
            }

            return new SmesSetupItemBinding((ConstraintLayout) rootView, se_guideline,
                    se_imageview, se_tv_description);
        }
        // Example: with se_imageview missing, the guideline lookup succeeded, id was left at
        // R.id.se_imageview, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
