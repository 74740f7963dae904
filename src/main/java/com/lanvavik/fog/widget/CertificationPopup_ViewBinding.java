/*
 * ButterKnife binding for CertificationPopup. The constructor finds web_container and the three
 * buttons in the inflated source view, stores the container on the popup, and routes each button's
 * clicks to target.onClick. unbind undoes both.
 */
package com.lanvavik.fog.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog2.R;

public class CertificationPopup_ViewBinding implements Unbinder {
  private CertificationPopup target;

  private View viewBack;

  private View viewDisagree;

  private View viewAgree;

  public CertificationPopup_ViewBinding(final CertificationPopup target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the layout, so a layout edit that
    // drops one fails when binding.
    target.container = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not fire agree or disagree twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disagree, "method 'onClick'");
    viewDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onClick'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertificationPopup target = this.target;
    // A second unbind fails immediately; target is cleared right after this check, which is what
    // makes the check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;

    // Removes the listeners and clears the references so the views no longer point back at the
    // popup.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDisagree.setOnClickListener(null);
    viewDisagree = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
