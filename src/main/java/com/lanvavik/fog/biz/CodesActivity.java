/*
 * Runs the phone-code step of a password reset. The phone number is checked against the shown
 * country code before the presenter is asked to send or verify a code. The presenter answers
 * through the CodeView methods: two of them change the code button's state and text, and
 * onCodeVerified hands phone, code and region to ResetPwdActivity and closes this screen. The
 * country code starts from the SIM's country and can be replaced by a pick from CountryActivity,
 * which comes back under request code 1.
 */
package com.lanvavik.fog.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog.base.BaseMVPActivity;
import com.lanvavik.fog.biz.password.reset.ResetPwdActivity;
import com.lanvavik.fog.model.Country;
import com.lanvavik.fog2.R;

import app.locale.PhoneUtils;

/**
 * Forgotten password, first step: a code is sent to the phone and checked; then the new password
 * is set on ResetPwdActivity.
 */
public class CodesActivity extends BaseMVPActivity<CodePresenter> implements CodeView {

    TitleBar titleBar;
    EditText etCode;
    Button btnCode;
    EditText etPhone;
    Button btnResetPwd;
    TextView tvCountryCode;

    /**
     * The title extra is optional; initData falls back to the forget-password string when it is
     * missing or empty.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, CodesActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void beforeOnCreate() {
        presenter = new CodePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_codes;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.forget_password) : title);
        initLeftBackButton();
        PhoneUtils.setHintSmall(etPhone, getString(R.string.hint_input_phone));
        PhoneUtils.setHintSmall(etCode, getString(R.string.hint_input_code));
        tvCountryCode.setText("+" + PhoneUtils.detectSimCountry(this).code);
        // The binding gives the code button no listener.
        btnCode.setOnClickListener(v -> onCodeClick());
    }

    /**
     * Returns the shown code with its leading plus, e.g. "+44", and that is the form passed to
     * PhoneUtils and the presenter.
     */
    private String countryCode() {
        return tvCountryCode.getText().toString().trim();
    }

    private void onCodeClick() {
        String phone = etPhone.getText().toString().trim();
        if (!PhoneUtils.isValidPhone(phone, countryCode())) {
            Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled before the request so repeated taps cannot send twice; this class
        // only ever disables it, so enabling it again is left to other callers of
        // setButtonEnabled.
        setButtonEnabled(false);
        presenter.sendCode(phone, countryCode());
    }

    /**
     * Checks the phone first, then that a code was typed, and shows one toast for the first check
     * that fails; verification is requested only when both pass.
     */
    void onResetPasswordClick() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!PhoneUtils.isValidPhone(phone, countryCode())) {
            Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.code_null, Toast.LENGTH_SHORT).show();
        } else {
            presenter.verifyCode(phone, code, countryCode());
        }
    }

    void onRegion(View view) {
        startActivityForResult(new Intent(this, CountryActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the region request with a country in it changes the code; a
        // cancelled pick keeps the current one.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Country country = data.getParcelableExtra("country");
            if (country != null) {
                tvCountryCode.setText("+" + country.code);
            }
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        btnCode.setEnabled(enabled);
    }

    @Override
    public void setButtonText(String text) {
        btnCode.setText(text);
    }

    @Override
    public void onCodeVerified(String phone, String code, String region) {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("cc", region);
        startActivity(intent);
        finish();
    }
}
