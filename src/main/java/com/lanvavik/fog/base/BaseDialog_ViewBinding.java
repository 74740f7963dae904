/*
 * ButterKnife binding for BaseDialog. ll_container and btn_next are required and throw when
 * missing, while tv_title, btn_back and ll_btn_two are optional and stay null if the layout lacks
 * them. unbind nulls all five fields and refuses a second call.
 */
package com.lanvavik.fog.base;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvavik.fog2.R;

public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    // Optional lookups return null, which is why BaseDialog checks btnBack for null before using
    // it.
    target.title = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.btnBack = Utils.findOptionalViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.llBtnTwo = Utils.findOptionalViewAsType(source, R.id.ll_btn_two, "field 'llBtnTwo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.llContainer = null;
    target.btnBack = null;
    target.btnNext = null;
    target.llBtnTwo = null;
  }
}
