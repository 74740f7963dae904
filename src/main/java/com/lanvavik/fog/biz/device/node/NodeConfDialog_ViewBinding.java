/*
 * Connects NodeConfDialog's views to its fields by id, and routes clicks on both buttons to its
 * onClick through ButterKnife's debouncing listener, which ignores rapid repeat clicks. The
 * constructor fails if a required view is missing or has the wrong type. unbind clears the fields
 * and listeners and may run only once.
 */
package com.lanvavik.fog.biz.device.node;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog2.R;

public class NodeConfDialog_ViewBinding implements Unbinder {
  private NodeConfDialog target;

  /**
   * Kept so that unbind can detach the click listeners from the same views.
   */
  private View btnView;
  private View btnCloseView;

  public NodeConfDialog_ViewBinding(NodeConfDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
    // The same View fills the btn field and carries the click listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NodeConfDialog target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTips = null;
    target.image = null;
    target.btn = null;
    target.btnClose = null;

    btnView.setOnClickListener(null);
    btnView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
