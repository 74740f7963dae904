/*
 * Fills CodesActivity's view fields from the inflated layout and sends clicks on the
 * reset-password button and the country-code label to the activity's handlers. unbind later clears
 * those fields and listeners.
 */
package com.lanvavik.fog.biz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

public final class CodesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CodesActivity target;

  private View resetPwdView;

  private View countryCodeView;

  /**
   * Each findRequired call throws if the id is absent from the layout or the view has another
   * type, so a layout change breaks the screen at bind time.
   */
  public CodesActivity_ViewBinding(final CodesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", Button.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'btnResetPwd' and method 'onResetPasswordClick'");
    target.btnResetPwd = Utils.castView(view, R.id.btn_reset_pwd, "field 'btnResetPwd'", Button.class);
    // The clicked view is kept in a field so that unbind can remove its listener afterwards.
    resetPwdView = view;
    // The debouncing listener ignores a click that comes right after an accepted one, so a quick
    // double tap runs onResetPasswordClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onRegion'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegion(v);
      }
    });
  }

  @Override
  public void unbind() {
    CodesActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etCode = null;
    target.btnCode = null;
    target.etPhone = null;
    target.btnResetPwd = null;
    target.tvCountryCode = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous click handlers.
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;

    // The base class clears its own bindings after this class has cleared its fields.
    super.unbind();
  }
}
