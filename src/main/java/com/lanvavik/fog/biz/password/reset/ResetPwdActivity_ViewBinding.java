/*
 * Butterknife binding for ResetPwdActivity, built like the change screen's. Views are found by id
 * and cast to their field types, and the submit button's debounced click calls onClick. unbind
 * clears the fields and the listener before the base class unbinds. tvPwdTips is found after the
 * button, and that order has no effect.
 */
package com.lanvavik.fog.biz.password.reset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

public class ResetPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ResetPwdActivity target;

    private View viewResetPwd;

    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        super(target, source);

        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'btnResetPwd' and method 'onClick'");
        // The reset button is cast to Button here, while the change screen's is a TextView, so the
        // view in this layout must match this type.
        target.btnResetPwd = Utils.castView(view, R.id.btn_reset_pwd, "field 'btnResetPwd'", Button.class);
        viewResetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvPwdTips = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tips, "field 'tvPwdTips'", TextView.class);
    }

    @Override
    public void unbind() {
        ResetPwdActivity target = this.target;
        // A second unbind throws because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.btnResetPwd = null;
        target.tvPwdTips = null;

        // Drops the listener that holds a reference to the activity.
        viewResetPwd.setOnClickListener(null);
        viewResetPwd = null;

        super.unbind();
    }
}
