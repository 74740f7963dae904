/*
 * Binds LoginActivity's fields and click handlers to views found under the given root, and clears
 * them in unbind. The eye icon calls onShowOrHidePasswordClick. The register text, login button
 * and country-code text all call onClick with the clicked view, so the activity can tell them
 * apart. DebouncingOnClickListener filters rapid repeat taps. Views that get listeners are kept in
 * fields so unbind can detach them.
 */
package com.lanvavik.fog.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.fog2.R;

public final class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private LoginActivity target;

  private View viewIvEye;

  private View viewBtnLogin;

  private View viewTvCountryCode;

  private View viewTvRegister;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The eye icon is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onShowOrHidePasswordClick'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    viewIvEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowOrHidePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.tv_register, "field 'btnRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because three views share this one handler.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onClick'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    viewTvCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views get fields only and no listener.
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvEnv = Utils.findRequiredViewAsType(source, R.id.tv_env, "field 'tvEnv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPassword = null;
    target.ivEye = null;
    target.btnRegister = null;
    target.btnLogin = null;
    target.tvCountryCode = null;
    target.tvAgreement = null;
    target.tvEnv = null;

    // Listeners are removed so the views no longer call into the released activity.
    viewIvEye.setOnClickListener(null);
    viewIvEye = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvCountryCode.setOnClickListener(null);
    viewTvCountryCode = null;

    super.unbind();
  }
}
