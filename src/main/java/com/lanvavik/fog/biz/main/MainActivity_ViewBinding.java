/*
 * Binds MainActivity's bottom navigation bar after the base binding has bound its own views. On
 * unbind it clears the field first and then delegates to the base class.
 */
package com.lanvavik.fog.biz.main;

import android.view.View;

import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.fog2.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no bottom_navigation_bar view or if that view is of another type.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding is single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;

    super.unbind();
  }
}
