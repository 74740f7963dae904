/*
 * Holds the views of the device_activity_detail layout under a LinearLayout root: a title bar
 * header, an unbind button, a version group with its arrow, an image view and four text views.
 * bind looks up eleven views in a fixed order and builds the binding only when all of them are
 * found; otherwise it throws, naming the first missing id. inflate always routes through bind, so
 * an inflated layout that lacks any of these views fails at once.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvavik.device.R;
import com.lanvavik.device.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDetailBinding implements ViewBinding {
  /**
   * Root of the layout; every lookup in bind searches the views under this root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUnbind;

  /**
   * A ConstraintLayout nested inside the LinearLayout root, found by id like the other views.
   */
  @NonNull
  public final ConstraintLayout groupVersion;

  @NonNull
  public final TitleBar header;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVersionArrow;

  @NonNull
  public final TextView tvBindTime;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvUserId;

  /**
   * Takes every view bind found, in the order bind looks them up.
   */
  private ActivityDetailBinding(@NonNull LinearLayout rootView, @NonNull Button btnUnbind,
      @NonNull ConstraintLayout groupVersion, @NonNull TitleBar header, @NonNull ImageView ivImage,
      @NonNull ImageView ivVersionArrow, @NonNull TextView labelVersion,
      @NonNull LinearLayout llDeviceInfo, @NonNull TextView tvBindTime,
      @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceVersion, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.btnUnbind = btnUnbind;
    this.groupVersion = groupVersion;
    this.header = header;
    this.ivImage = ivImage;
    this.ivVersionArrow = ivVersionArrow;
    this.tvBindTime = tvBindTime;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvUserId = tvUserId;
  }

  /**
   * Returns the same LinearLayout that bind passed to the constructor.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs; a given
    // parent only shapes its layout parameters before the optional manual add.
    View root = inflater.inflate(R.layout.device_activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Each failed lookup breaks here with id set to that lookup's resource id, so only the first
    // missing view in this order is reported.
    missingId: {
      id = R.id.btn_unbind;
      Button btnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.group_version;
      ConstraintLayout groupVersion = ViewBindings.findChildViewById(rootView, id);
      if (groupVersion == null) {
        break missingId;
      }

      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_version_arrow;
      ImageView ivVersionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivVersionArrow == null) {
        break missingId;
      }

      id = R.id.label_version;
      TextView labelVersion = ViewBindings.findChildViewById(rootView, id);
      if (labelVersion == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_bind_time;
      TextView tvBindTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTime == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new ActivityDetailBinding((LinearLayout) rootView, btnUnbind, groupVersion, header,
          ivImage, ivVersionArrow, labelVersion, llDeviceInfo, tvBindTime, tvDeviceId,
          tvDeviceVersion, tvUserId);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
