/*
 * Holds views of the device_activity_bound layout, found by id under a ConstraintLayout root.
 * inflate creates the layout and passes it to bind, which looks up each required view in a fixed
 * order and either builds the binding or throws for the first view not found. The root and the
 * config button are exposed to callers.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lanvavik.device.R;
import com.lanvavik.device.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDoConfig;

  private ActivityBoundBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDoConfig,
      @NonNull TitleBar header, @NonNull Guideline seGuideline, @NonNull TextView seTextview2) {
    this.rootView = rootView;
    this.btnDoConfig = btnDoConfig;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters derived from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets layout parameters suited to it;
    // attaching is done by hand below, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.device_activity_bound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoundBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Labeled block: any break lands after it with id still holding the resource id that failed,
    // and the exception then names that id.
    missingId: {
      id = R.id.btn_do_config;
      Button btnDoConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnDoConfig == null) {
        break missingId;
      }

      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.se_guideline;
      Guideline seGuideline = ViewBindings.findChildViewById(rootView, id);
      if (seGuideline == null) {
        break missingId;
      }

      id = R.id.se_textview2;
      TextView seTextview2 = ViewBindings.findChildViewById(rootView, id);
      if (seTextview2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityBoundBinding((ConstraintLayout) rootView, btnDoConfig, header, seGuideline,
          seTextview2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
