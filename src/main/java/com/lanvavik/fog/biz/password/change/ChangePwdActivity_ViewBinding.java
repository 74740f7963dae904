/*
 * Butterknife binding for ChangePwdActivity. The constructor finds each annotated view in source
 * by id, stores it in the activity's field and hooks the submit button's click to onClick, and
 * unbind undoes all of that. The base class binds its own views first through super, and unbind
 * calls super last, so the base bindings outlive these. A binding can be unbound once; a second
 * call throws.
 */
package com.lanvavik.fog.biz.password.change;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

public class ChangePwdActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChangePwdActivity target;

    /**
     * Kept only so that unbind can still remove the click listener after the activity's field has
     * been cleared.
     */
    private View viewResetPwd;

    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type, so a layout change that drops or retypes a view fails at bind time.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etOriginalPassword = Utils.findRequiredViewAsType(source, R.id.et_original_password, "field 'etOriginalPassword'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
        target.ivOriginalEye = Utils.findRequiredViewAsType(source, R.id.iv_original_eye, "field 'ivOriginalEye'", AppCompatCheckBox.class);
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", AppCompatCheckBox.class);
        target.ivConfirmEye = Utils.findRequiredViewAsType(source, R.id.iv_confirm_eye, "field 'ivConfirmEye'", AppCompatCheckBox.class);
        target.tvPwdTips = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tips, "field 'tvPwdTips'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'btnResetPwd' and method 'onClick'");
        target.btnResetPwd = Utils.castView(view, R.id.btn_reset_pwd, "field 'btnResetPwd'", TextView.class);
        viewResetPwd = view;
        // The debouncing listener drops clicks that come right after one already taken, so a fast
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePwdActivity target = this.target;
        // Because target is cleared on the first unbind, a second unbind hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etOriginalPassword = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.ivOriginalEye = null;
        target.ivEye = null;
        target.ivConfirmEye = null;
        target.tvPwdTips = null;
        target.btnResetPwd = null;

        // Removing the listener drops the anonymous class's reference to the activity that the
        // button holds.
        viewResetPwd.setOnClickListener(null);
        viewResetPwd = null;

        super.unbind();
    }
}
