/*
 * Fills CountryActivity's title bar, expandable country list and letter column from the inflated
 * layout, and sets those fields back to null on unbind.
 */
package com.lanvavik.fog.biz;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.fog.utils.pinyin.AssortView;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

public class CountryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CountryActivity target;

  /**
   * A missing view or a view of the wrong type makes the matching findRequiredViewAsType call
   * throw.
   */
  public CountryActivity_ViewBinding(CountryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lvCountry = Utils.findRequiredViewAsType(source, R.id.elv_country, "field 'lvCountry'", ExpandableListView.class);
    target.avIndex = Utils.findRequiredViewAsType(source, R.id.assort, "field 'avIndex'", AssortView.class);
  }

  @Override
  public void unbind() {
    CountryActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.lvCountry = null;
    target.avIndex = null;

    super.unbind();
  }
}
