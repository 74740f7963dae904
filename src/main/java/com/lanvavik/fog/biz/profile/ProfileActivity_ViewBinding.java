/*
 * Wires the profile screen's views into a ProfileActivity and sends every tap to the activity's
 * single onClick(View) handler. The constructor looks up each view in the source view and stores
 * most of them on the activity. It also keeps its own reference to each clickable view so unbind()
 * can remove the listener later. unbind() may run only once; it nulls the activity's fields,
 * detaches every listener, and then lets the base binding clean up.
 */
package com.lanvavik.fog.biz.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.fog2.R;

public final class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind() has run, which is how a second unbind() call is detected.
   */
  private ProfileActivity target;

  /**
   * Each *View field keeps a clickable view only so unbind() can clear its listener.
   */
  private View layoutAvatarView;

  private View layoutNameView;

  private View layoutAgeView;

  /**
   * This view and those in the next four fields get a click listener but are never stored on the
   * activity.
   */
  private View layoutLocationView;

  private View btnOkView;

  private View layoutHeightView;

  private View layoutWeightView;

  private View layoutDiseaseCourseView;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    // An optional lookup leaves its activity field null when the layout lacks the id, so the
    // activity must null-check these fields. A required lookup instead throws, naming the field or
    // method given in the description string.
    target.ivAvatar = Utils.findOptionalViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
    layoutAvatarView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_name, "method 'onClick'");
    target.nameLayout = Utils.castView(view, R.id.layout_name, "field 'nameLayout'", ConstraintLayout.class);
    layoutNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLocation = Utils.findOptionalViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_age, "field 'ageLayout' and method 'onClick'");
    target.ageLayout = Utils.castView(view, R.id.layout_age, "field 'ageLayout'", RelativeLayout.class);
    layoutAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAge = Utils.findOptionalViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    // rgSex is the one required view without a listener, so a layout lacking rg_sex fails at bind
    // time instead of leaving a null field.
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.tvHeight = Utils.findOptionalViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findOptionalViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvDiseaseCourse = Utils.findOptionalViewAsType(source, R.id.tv_disease_course, "field 'tvDiseaseCourse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_location, "method 'onClick'");
    layoutLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_height, "method 'onClick'");
    layoutHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weight, "method 'onClick'");
    layoutWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_disease_course, "method 'onClick'");
    layoutDiseaseCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.layoutAvatar = null;
    target.nameLayout = null;
    target.tvName = null;
    target.tvLocation = null;
    target.ageLayout = null;
    target.tvAge = null;
    target.rgSex = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvDiseaseCourse = null;

    // Removing each listener drops the anonymous class that captures the activity, so a view that
    // outlives the activity can no longer call into it.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutNameView.setOnClickListener(null);
    layoutNameView = null;
    layoutAgeView.setOnClickListener(null);
    layoutAgeView = null;
    layoutLocationView.setOnClickListener(null);
    layoutLocationView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    layoutHeightView.setOnClickListener(null);
    layoutHeightView = null;
    layoutWeightView.setOnClickListener(null);
    layoutWeightView = null;
    layoutDiseaseCourseView.setOnClickListener(null);
    layoutDiseaseCourseView = null;

    // Base cleanup runs last, after this subclass has released everything it bound.
    super.unbind();
  }
}
