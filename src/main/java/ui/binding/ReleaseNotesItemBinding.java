/*
 * Binds one release notes list item rooted at a ConstraintLayout and exposes its five text labels.
 * inflate builds the item from device_item_release_notes, optionally adds it to a parent and then
 * delegates to bind. bind resolves six children, including a divider, and throws on the first
 * absent one. Either path yields a binding whose getRoot is the item's root view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.R;

public final class ReleaseNotesItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView currentVersionLabel;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView moreText;

    @NonNull
    public final TextView versionText;

    /**
     * The divider is accepted as a plain View because the lookup only requires that it exists, not
     * that it is any particular widget type.
     */
    private ReleaseNotesItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull TextView label_curr_version, @NonNull TextView tv_content,
            @NonNull TextView tv_date, @NonNull TextView tv_more, @NonNull TextView tv_version) {
        this.rootView = rootView;
        this.currentVersionLabel = label_curr_version;
        this.contentText = tv_content;
        this.dateText = tv_date;
        this.moreText = tv_more;
        this.versionText = tv_version;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, addView
     * throws a NullPointerException.
     */
    @NonNull
    public static ReleaseNotesItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes inflate return the item root rather than the
        // parent, which bind needs; parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.device_item_release_notes, parent, false);
        if (attachToParent) {
            // Adding the view by hand keeps the attach behaviour while bind still receives the
            // item's own root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReleaseNotesItemBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        // Six lookups run in order from divider to tv_version; the first null breaks out with id
        // naming it.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.label_curr_version;
            TextView label_curr_version = ViewBindings.findChildViewById(rootView, id);
            if (label_curr_version == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tv_content = ViewBindings.findChildViewById(rootView, id);
            if (tv_content == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tv_date = ViewBindings.findChildViewById(rootView, id);
            if (tv_date == null) {
                break missingId;
            }

            id = R.id.tv_more;
            TextView tv_more = ViewBindings.findChildViewById(rootView, id);
            if (tv_more == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tv_version = ViewBindings.findChildViewById(rootView, id);
            if (tv_version == null) {
                break missingId;
            }

            return new ReleaseNotesItemBinding((ConstraintLayout) rootView, divider,
                    label_curr_version, tv_content, tv_date, tv_more, tv_version);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
