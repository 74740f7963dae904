/*
 * Adds to the base dialog's bindings by finding btn_next in the root view and sending its clicks,
 * through ButterKnife's debouncing listener, to onOkButtonClick. unbind removes that listener and
 * releases the view before the base class clears its own bindings, and throws if the bindings were
 * already cleared.
 */
package com.lanvavik.fog.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseDialog_ViewBinding;
import com.lanvavik.fog2.R;

public class YearMonthPickerDialog_ViewBinding extends BaseDialog_ViewBinding {
  private YearMonthPickerDialog target;

  private View btnNextView;

  public YearMonthPickerDialog_ViewBinding(final YearMonthPickerDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onOkButtonClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
