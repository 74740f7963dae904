/*
 * Connects the dialog's next button to onOkButtonClick on top of the base binding, and unbind
 * disconnects it again.
 */
package com.lanvavik.fog.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseDialog_ViewBinding;
import com.lanvavik.fog2.R;

public class AgePickerDialog_ViewBinding extends BaseDialog_ViewBinding {
  private AgePickerDialog target;

  private View nextButton;

  public AgePickerDialog_ViewBinding(final AgePickerDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view has no R.id.btn_next; the description text names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onOkButtonClick'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AgePickerDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed before the base binding is undone.
    nextButton.setOnClickListener(null);
    nextButton = null;

    super.unbind();
  }
}
