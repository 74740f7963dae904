/*
 * Holds typed references into a prompt layout rooted at a ConstraintLayout: one button and the
 * prompt text. bind is the only way in. It resolves four children by id, stops at the first one
 * that is absent and throws with that child's resource name; otherwise it returns a binding whose
 * getRoot is the view it was given.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.R;

public final class ActionPromptBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView promptText;

    private ActionPromptBinding(@NonNull ConstraintLayout rootView, @NonNull Button se_action,
            @NonNull Guideline se_guideline, @NonNull ImageView se_iv_status,
            @NonNull TextView se_tv_prompt) {
        this.rootView = rootView;
        this.actionButton = se_action;
        this.promptText = se_tv_prompt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout, because the success path casts it; any
     * other root type fails with a ClassCastException after all lookups pass.
     */
    @NonNull
    public static ActionPromptBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.se_action;
            Button se_action = ViewBindings.findChildViewById(rootView, id);
            if (se_action == null) {
                break missingId;
            }

            id = R.id.se_guideline;
            Guideline se_guideline = ViewBindings.findChildViewById(rootView, id);
            if (se_guideline == null) {
                break missingId;
            }

            id = R.id.se_iv_status;
            ImageView se_iv_status = ViewBindings.findChildViewById(rootView, id);
            if (se_iv_status == null) {
                break missingId;
            }

            id = R.id.se_tv_prompt;
            TextView se_tv_prompt = ViewBindings.findChildViewById(rootView, id);
            if (se_tv_prompt == null) {
                break missingId;
            }

            return new ActionPromptBinding((ConstraintLayout) rootView, se_action, se_guideline,
                    se_iv_status, se_tv_prompt);
        }
        // getResourceName returns the package:type/entry form, so a missing se_guideline is
        // reported with a message ending in id/se_guideline.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
