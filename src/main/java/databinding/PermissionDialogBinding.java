/*
 * Binds the permission rationale dialog's layout, whose root must be a LinearLayout. inflate
 * builds the layout without a parent and hands it to bind, which finds the title, the message and
 * two buttons by id and stores them in public final fields. A missing view ends the lookup, and
 * bind throws an error naming that view's id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.fog2.R;

/**
 * View binding of layout permission_dialog (the rationale dialog of permission requests).
 */
public final class PermissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final Button btnNegative;

  private PermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvMessage, @NonNull Button btnPositive, @NonNull Button btnNegative) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnPositive = btnPositive;
    this.btnNegative = btnNegative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached to any container.
    return bind(inflater.inflate(R.layout.permission_dialog, null, false));
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        // Leaving the labelled block skips the return and falls through to the throw below, and
        // each later check does the same.
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      // This line is reached only when all four views were found. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new PermissionDialogBinding((LinearLayout) rootView, tvTitle, tvMessage, btnPositive,
          btnNegative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
