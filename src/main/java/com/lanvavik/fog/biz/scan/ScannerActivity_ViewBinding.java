/*
 * Connects a ScannerActivity's views and clicks to an inflated view tree, and later undoes that.
 * The constructor finds each required view under source, puts the typed ones into the activity's
 * fields, and gives each clickable view one debounced listener that calls the activity's
 * onViewClickListener. It keeps the clickable views itself so that unbind can detach their
 * listeners.
 */
package com.lanvavik.fog.biz.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog2.R;

public final class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  private View viewTvFlash;

  private View viewTvPhoto;

  private View viewIvClose;

  public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
    this.target = target;

    View view;
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", PreviewView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_flash, "field 'tvFlash' and method 'onViewClickListener'");
    target.tvFlash = Utils.castView(view, R.id.tv_flash, "field 'tvFlash'", TextView.class);
    // Keeps the view so unbind can remove the listener, since the activity's tvFlash field is
    // cleared separately.
    viewTvFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onViewClickListener'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    viewTvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickListener(v);
      }
    });
    // The close view is looked up only for its click, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClickListener'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickListener(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    // target serves as a once-only flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.animationView = null;
    target.tvFlash = null;
    target.tvPhoto = null;

    viewTvFlash.setOnClickListener(null);
    viewTvFlash = null;
    viewTvPhoto.setOnClickListener(null);
    viewTvPhoto = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
