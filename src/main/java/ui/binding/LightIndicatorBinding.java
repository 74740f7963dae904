/*
 * Binds a two-light indicator layout rooted at a ConstraintLayout and exposes the blue and green
 * light images. bind looks up five children, two images and three text views, and throws on the
 * first absent one. The layout must therefore contain all five before a binding can be built;
 * getRoot returns the root passed in.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.R;

public final class LightIndicatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView blueLight;

    @NonNull
    public final ImageView greenLight;

    /**
     * Takes every child found by bind; the blue and green images become the public fields.
     */
    private LightIndicatorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView se_iv_light_blue, @NonNull ImageView se_iv_light_green,
            @NonNull TextView se_tv_blue, @NonNull TextView se_tv_green,
            @NonNull TextView se_tv_prompt) {
        this.rootView = rootView;
        this.blueLight = se_iv_light_blue;
        this.greenLight = se_iv_light_green;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LightIndicatorBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        // Lookup order is blue image, green image, then the three labels. With several children
        // missing, the one reached first is reported; for example, a missing se_tv_green is named
        // only if both images and se_tv_blue were found.
        missingId: {
            id = R.id.se_iv_light_blue;
            ImageView se_iv_light_blue = ViewBindings.findChildViewById(rootView, id);
            if (se_iv_light_blue == null) {
                break missingId;
            }

            id = R.id.se_iv_light_green;
            ImageView se_iv_light_green = ViewBindings.findChildViewById(rootView, id);
            if (se_iv_light_green == null) {
                break missingId;
            }

            id = R.id.se_tv_blue;
            TextView se_tv_blue = ViewBindings.findChildViewById(rootView, id);
            if (se_tv_blue == null) {
                break missingId;
            }

            id = R.id.se_tv_green;
            TextView se_tv_green = ViewBindings.findChildViewById(rootView, id);
            if (se_tv_green == null) {
                break missingId;
            }

            id = R.id.se_tv_prompt;
            TextView se_tv_prompt = ViewBindings.findChildViewById(rootView, id);
            if (se_tv_prompt == null) {
                break missingId;
            }

            // The cast requires the passed root to be a ConstraintLayout; otherwise a
            // ClassCastException escapes instead of the missing-view message.
            return new LightIndicatorBinding((ConstraintLayout) rootView, se_iv_light_blue,
                    se_iv_light_green, se_tv_blue, se_tv_green, se_tv_prompt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
