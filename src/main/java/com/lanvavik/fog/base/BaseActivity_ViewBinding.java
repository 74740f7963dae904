/*
 * ButterKnife binding for BaseActivity. The constructor looks up the required title_bar view and
 * stores it in mTitleBar, and unbind clears that field and throws if it is called a second time.
 */
package com.lanvavik.fog.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
