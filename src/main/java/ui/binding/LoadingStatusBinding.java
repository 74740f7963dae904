/*
 * Binds a small loading status layout rooted at a ConstraintLayout and exposes its loading image.
 * bind requires a guideline, the image and a prompt label to be present, checking them in that
 * order. It throws naming the first one it cannot find; otherwise getRoot returns the root it was
 * given.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.R;

public final class LoadingStatusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView loadingImage;

    private LoadingStatusBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline se_guideline, @NonNull ImageView se_iv_loading,
            @NonNull TextView se_tv_prompt) {
        this.rootView = rootView;
        this.loadingImage = se_iv_loading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the layout root itself, not a parent of it: the children are searched under
     * rootView, and on success the root is cast to ConstraintLayout.
     */
    @NonNull
    public static LoadingStatusBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.se_guideline;
            Guideline se_guideline = ViewBindings.findChildViewById(rootView, id);
            if (se_guideline == null) {
                break missingId;
            }

            id = R.id.se_iv_loading;
            ImageView se_iv_loading = ViewBindings.findChildViewById(rootView, id);
            if (se_iv_loading == null) {
                break missingId;
            }

            id = R.id.se_tv_prompt;
            TextView se_tv_prompt = ViewBindings.findChildViewById(rootView, id);
            if (se_tv_prompt == null) {
                break missingId;
            }

            return new LoadingStatusBinding((ConstraintLayout) rootView, se_guideline, se_iv_loading,
                    se_tv_prompt);
        }
        // For example, if se_iv_loading is absent, id still holds R.id.se_iv_loading here and the
        // message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
