/*
 * Binds a loading screen rooted at a ConstraintLayout, exposing a next button, two images, an
 * inner container and a tip label. bind searches six children by id, and each one must be present.
 * On success it passes all six to the private constructor; the first failed lookup ends the search
 * with an exception naming that id.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.R;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final ImageView animImage;

    @NonNull
    public final ImageView bleLoadingImage;

    /**
     * A nested container found by id under the root, separate from rootView even though both are
     * ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout loadingContainer;

    @NonNull
    public final TextView tipText;

    /**
     * Only reachable from bind, which guarantees all six arguments are non-null before calling.
     */
    private LoadingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btn_next,
            @NonNull ImageView iv_anim, @NonNull ImageView iv_ble_loading,
            @NonNull ConstraintLayout loading_container, @NonNull TextView textView,
            @NonNull TextView tv_tip) {
        this.rootView = rootView;
        this.nextButton = btn_next;
        this.animImage = iv_anim;
        this.bleLoadingImage = iv_ble_loading;
        this.loadingContainer = loading_container;
        this.tipText = tv_tip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        // Six lookups run in order; each failure breaks out with id set, so once one child is
        // missing the later lookups are skipped.
        missingId: {
            id = R.id.btn_next;
            Button btn_next = ViewBindings.findChildViewById(rootView, id);
            if (btn_next == null) {
                break missingId;
            }

            id = R.id.iv_anim;
            ImageView iv_anim = ViewBindings.findChildViewById(rootView, id);
            if (iv_anim == null) {
                break missingId;
            }

            id = R.id.iv_ble_loading;
            ImageView iv_ble_loading = ViewBindings.findChildViewById(rootView, id);
            if (iv_ble_loading == null) {
                break missingId;
            }

            id = R.id.loading_container;
            ConstraintLayout loading_container = ViewBindings.findChildViewById(rootView, id);
            if (loading_container == null) {
                break missingId;
            }

            // The id entry is literally named textView, so a missing one is reported with a
            // message ending in id/textView.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tv_tip = ViewBindings.findChildViewById(rootView, id);
            if (tv_tip == null) {
                break missingId;
            }

            return new LoadingBinding((ConstraintLayout) rootView, btn_next, iv_anim, iv_ble_loading,
                    loading_container, textView, tv_tip);
        }
        // A layout that does not match this binding is signalled by a NullPointerException
        // carrying the resource name, not by a null return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
