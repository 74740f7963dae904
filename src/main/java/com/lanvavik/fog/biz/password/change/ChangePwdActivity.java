/*
 * Screen for changing the signed-in user's password. It has three fields (current, new and
 * confirm), each with an eye checkbox that toggles masking, and a submit button. initData sets the
 * hints, the eye listeners and a PasswordInputWatcher. A click on the button runs local checks in
 * order and hands the current and new text to the presenter only when every check passes. The
 * presenter answers through onChangeSuccess, which shows a toast and closes the screen.
 */
package com.lanvavik.fog.biz.password.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvavik.fog.base.BaseMVPActivity;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

import app.locale.PasswordInputWatcher;
import app.locale.PreferenceHelper;
import app.locale.PhoneUtils;

public class ChangePwdActivity extends BaseMVPActivity<ChangePwdPresenterContract> implements ChangePwdView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_original_password)
    EditText etOriginalPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.iv_original_eye)
    AppCompatCheckBox ivOriginalEye;
    @BindView(R.id.iv_eye)
    AppCompatCheckBox ivEye;
    @BindView(R.id.iv_confirm_eye)
    AppCompatCheckBox ivConfirmEye;
    @BindView(R.id.tv_pwd_tips)
    TextView tvPwdTips;
    @BindView(R.id.btn_reset_pwd)
    TextView btnResetPwd;

    /**
     * ChangePwdPresenter calls this after it has stored the new token, and finishing the activity
     * returns the user to the previous screen.
     */
    @Override
    public void onChangeSuccess() {
        Toast.makeText(context, R.string.change_password_success, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    protected void beforeOnCreate() {
        // The presenter gets this activity as its view so that it can call onChangeSuccess back on
        // it.
        presenter = new ChangePwdPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleBar.setTitle(R.string.change_password);
        initLeftBackButton();

        PhoneUtils.setHintSmall(etOriginalPassword, getString(R.string.input_original_password));
        PhoneUtils.setHintSmall(etPassword, getString(R.string.input_new_password));
        PhoneUtils.setHintSmall(etConfirmPassword, getString(R.string.input_new_confirm_password));
        // Each eye box passes its checked state to setPasswordMasked for its own field only, so
        // the three fields toggle independently.
        ivOriginalEye.setOnCheckedChangeListener((compoundButton, checked) -> onOriginalEyeChecked(compoundButton, checked));
        ivEye.setOnCheckedChangeListener((compoundButton, checked) -> onNewEyeChecked(compoundButton, checked));
        ivConfirmEye.setOnCheckedChangeListener((compoundButton, checked) -> onConfirmEyeChecked(compoundButton, checked));

        // The watcher gets the new-password field, the tips label, the account stored under
        // key_user_account, null, the submit button and the other two fields; the object is not
        // kept in a field.
        new PasswordInputWatcher(etPassword, tvPwdTips,
                PreferenceHelper.getString(this, "key_user_account"),
                null, btnResetPwd, etOriginalPassword, etConfirmPassword);
    }

    private void onOriginalEyeChecked(CompoundButton compoundButton, boolean checked) {
        setPasswordMasked(etOriginalPassword, checked);
    }

    private void onNewEyeChecked(CompoundButton compoundButton, boolean checked) {
        setPasswordMasked(etPassword, checked);
    }

    private void onConfirmEyeChecked(CompoundButton compoundButton, boolean checked) {
        setPasswordMasked(etConfirmPassword, checked);
    }

    // A checked eye masks the text; an unchecked one shows it in plain form.
    private void setPasswordMasked(EditText editText, Boolean masked) {
        if (masked) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so this puts it back at the end
        // of the text.
        editText.setSelection(editText.length());
    }

    @OnClick(R.id.btn_reset_pwd)
    void onClick() {
        // Text is trimmed before checking, so leading or trailing spaces neither count toward
        // length nor reach the presenter; the checks run in order and the first failure shows its
        // toast and stops, so a 3-character current password fails the 6–16 check with focus on
        // that field, and a 7-character new password fails the 8–16 check even though 7 would pass
        // for the current one.
        String originalPwd = etOriginalPassword.getText().toString().trim();
        String newPwd = etPassword.getText().toString().trim();
        String confirmPwd = etConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(originalPwd)) {
            Toast.makeText(context, R.string.empty_original_password, Toast.LENGTH_SHORT).show();
            etOriginalPassword.requestFocus();
            return;
        }
        if (originalPwd.length() < 6 || originalPwd.length() > 16) {
            Toast.makeText(context, R.string.password_length_error, Toast.LENGTH_SHORT).show();
            etOriginalPassword.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(context, R.string.empty_new_password, Toast.LENGTH_SHORT).show();
            etPassword.requestFocus();
            return;
        }
        if (newPwd.length() < 8 || newPwd.length() > 16) {
            Toast.makeText(context, R.string.password_length_error, Toast.LENGTH_SHORT).show();
            etPassword.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(context, R.string.empty_confirm_password, Toast.LENGTH_SHORT).show();
            etConfirmPassword.requestFocus();
            return;
        }
        // A mismatch shows a toast but moves no focus, and the comparison is exact and
        // case-sensitive, so "Abcdefgh" and "abcdefgh" differ.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(context, R.string.password_not_equal, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only plain text leaves here; the digesting and the request both happen in the presenter.
        presenter.changePassword(originalPwd, newPwd);
    }
}
