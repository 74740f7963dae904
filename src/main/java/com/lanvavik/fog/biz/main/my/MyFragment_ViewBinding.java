/*
 * Finds four display fields and six clickable views in the fragment layout when it is constructed.
 * Each click is forwarded to MyFragment.onClick, which branches on the view id. The clickable
 * views are held only so unbind can detach their listeners. unbind clears every field and
 * listener, and a second call throws.
 */
package com.lanvavik.fog.biz.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog2.R;

/**
 * Binds MyFragment's views and routes six click targets to onClick.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to detect a repeat call.
   */
  private MyFragment target;

  /**
   * This and the five fields below are kept only so unbind can remove the click listeners.
   */
  private View editView;
  private View aboutView;
  private View changePwdView;
  private View logoutView;
  private View privacyView;
  private View securityView;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tv_edit is both a field and a click target, so it is looked up as a plain View and then
    // cast.
    view =Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view,R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersion'", TextView.class);
    // Rows without a field are looked up only to attach the handler; a missing id throws at bind
    // time.
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_pwd, "method 'onClick'");
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_security_center, "method 'onClick'");
    securityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_privacy_and_permission, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears view fields so the fragment stops pointing at views after its view is gone.
   */
  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvEdit = null;
    target.tvVersion = null;

    // Removing each listener drops the listener's reference to the fragment held by views that may
    // outlive it.
    editView.setOnClickListener(null);
    editView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    securityView.setOnClickListener(null);
    securityView = null;
  }
}
