/*
 * Holds the views of the device_adapter_log_item layout: one list item with an icon and two text
 * views under a ConstraintLayout root. Unlike the other bindings, it offers only the inflate
 * overload that takes a parent. bind then requires four views, including one looked up as a plain
 * View.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvavik.device.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterLogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView seFileIcon;

  @NonNull
  public final TextView seFileInfo;

  @NonNull
  public final TextView seFileName;

  private AdapterLogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView seFileIcon, @NonNull TextView seFileInfo, @NonNull TextView seFileName,
      @NonNull View seView) {
    this.rootView = rootView;
    this.seFileIcon = seFileIcon;
    this.seFileInfo = seFileInfo;
    this.seFileName = seFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching, so the item gets that parent's layout
    // parameters and bind receives the item root; when attachToParent is true, the item is added
    // by hand.
    View root = inflater.inflate(R.layout.device_adapter_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // A failed lookup breaks with id holding that view's id; the icon, info, name and plain view
    // are checked in that order.
    missingId: {
      id = R.id.se_file_icon;
      ImageView seFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (seFileIcon == null) {
        break missingId;
      }

      id = R.id.se_file_info;
      TextView seFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (seFileInfo == null) {
        break missingId;
      }

      id = R.id.se_file_name;
      TextView seFileName = ViewBindings.findChildViewById(rootView, id);
      if (seFileName == null) {
        break missingId;
      }

      id = R.id.se_view;
      View seView = ViewBindings.findChildViewById(rootView, id);
      if (seView == null) {
        break missingId;
      }

      // The item root must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException.
      return new AdapterLogItemBinding((ConstraintLayout) rootView, seFileIcon, seFileInfo,
          seFileName, seView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
