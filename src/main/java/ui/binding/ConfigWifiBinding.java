/*
 * Gives typed access to a Wi-Fi configuration form rooted at a ConstraintLayout, with a button, a
 * password field, a checkbox toggle and two labels. bind resolves all five children by id in a
 * fixed order and fails on the first absent one. Otherwise it passes them to the private
 * constructor, and getRoot then returns the root given to bind.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.R;

public final class ConfigWifiBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final EditText editPwd;

    /**
     * Typed as AppCompatCheckBox, so its state is a checked flag that callers can read or listen
     * to rather than only an image.
     */
    @NonNull
    public final AppCompatCheckBox eyeToggle;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView wifiNameText;

    /**
     * Parameters keep the layout id names while the fields use different names; the mapping here,
     * such as btn_do_config to btnNext and tv_label_prompt to tipText, is the only link between
     * them.
     */
    private ConfigWifiBinding(@NonNull ConstraintLayout rootView, @NonNull Button btn_do_config,
            @NonNull EditText edit_pwd, @NonNull AppCompatCheckBox iv_eye,
            @NonNull TextView tv_label_prompt, @NonNull TextView tv_wifi_name) {
        this.rootView = rootView;
        this.btnNext = btn_do_config;
        this.editPwd = edit_pwd;
        this.eyeToggle = iv_eye;
        this.tipText = tv_label_prompt;
        this.wifiNameText = tv_wifi_name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigWifiBinding bind(@NonNull View rootView) {
        // Every child is required; the first missing one is reported by its resource name.
        int id;
        // Checks run in declaration order, so if both edit_pwd and tv_wifi_name are absent the
        // error names edit_pwd.
        missingId: {
            id = R.id.btn_do_config;
            Button btn_do_config = ViewBindings.findChildViewById(rootView, id);
            if (btn_do_config == null) {
                break missingId;
            }

            id = R.id.edit_pwd;
            EditText edit_pwd = ViewBindings.findChildViewById(rootView, id);
            if (edit_pwd == null) {
                break missingId;
            }

            id = R.id.iv_eye;
            AppCompatCheckBox iv_eye = ViewBindings.findChildViewById(rootView, id);
            if (iv_eye == null) {
                break missingId;
            }

            id = R.id.tv_label_prompt;
            TextView tv_label_prompt = ViewBindings.findChildViewById(rootView, id);
            if (tv_label_prompt == null) {
                break missingId;
            }

            id = R.id.tv_wifi_name;
            TextView tv_wifi_name = ViewBindings.findChildViewById(rootView, id);
            if (tv_wifi_name == null) {
                break missingId;
            }

            return new ConfigWifiBinding((ConstraintLayout) rootView, btn_do_config, edit_pwd,
                    iv_eye, tv_label_prompt, tv_wifi_name);
        }
        // Reached only through a break, so id holds the id of the first child that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
