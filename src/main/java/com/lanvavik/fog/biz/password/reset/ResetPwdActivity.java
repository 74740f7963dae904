/*
 * Final step of a password reset. It reads the phone, check code and country code passed in the
 * intent, asks for a new password twice and sends all of it through the presenter. Leaving by the
 * back key or the title-bar arrow goes through a confirm dialog, and only that dialog's confirm
 * button ends the screen. On success the presenter, not this activity, moves on to login.
 */
package com.lanvavik.fog.biz.password.reset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvavik.fog.base.BaseMVPActivity;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog.widget.dialog.TipDialog;
import com.lanvavik.fog2.R;

import app.locale.PasswordInputWatcher;
import app.locale.PhoneUtils;

public class ResetPwdActivity extends BaseMVPActivity<ResetPwdPresenterContract> implements ResetPwdView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_pwd_tips)
    TextView tvPwdTips;
    @BindView(R.id.btn_reset_pwd)
    Button btnResetPwd;
    /**
     * Filled in initData from the intent extras phone, code and cc; a missing extra leaves null,
     * which is passed on unchanged to the request.
     */
    String phone;
    String code;
    String countryCode;

    @Override
    protected void beforeOnCreate() {
        presenter = new ResetPwdPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd_v2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleBar.setTitle(R.string.reset_password);
        // The back arrow asks before leaving, as the back key does.
        initLeftBackButton();
        // Set after initLeftBackButton so that this listener is the one in place if that call sets
        // its own.
        mTitleBar.setLeftClickListener(this::onBackClicked);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        countryCode = getIntent().getStringExtra("cc");

        PhoneUtils.setHintSmall(etPassword, getString(R.string.hint_input_new_password));
        PhoneUtils.setHintSmall(etConfirmPassword, getString(R.string.hint_input_new_password_confirm));

        // The watcher gets the phone here, where the change screen passes the stored account.
        new PasswordInputWatcher(etPassword, tvPwdTips, phone, null, btnResetPwd, etConfirmPassword);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Calls the superclass back handling directly and skips the dialog in onBackPressed; otherwise
     * confirming would just open the dialog again.
     */
    private void onGiveUpConfirmed(View v) {
        super.onBackPressed();
    }

    @OnClick(R.id.btn_reset_pwd)
    void onClick() {
        // Unlike the change screen, text is not trimmed, so spaces count toward the 8–16 length
        // and are sent as typed; for example "  abcdef" is 8 characters and passes.
        String newPwd = etPassword.getText().toString();
        String confirmPwd = etConfirmPassword.getText().toString();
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
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(context, R.string.password_not_equal, Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.resetPassword(phone, code, newPwd, countryCode);
    }

    // Asks for confirmation before leaving the reset flow.
    @Override
    public void onBackPressed() {
        // Cancel passes no listener, and confirm runs onGiveUpConfirmed; the dialog is shown
        // through the support fragment manager.
        new TipDialog.Builder()
                .setMessage(getString(R.string.giveup_reset_password))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, this::onGiveUpConfirmed)
                .showIn(getSupportFragmentManager());
    }
}
