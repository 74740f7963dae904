/*
 * Binds a toolbar layout whose root is itself an androidx Toolbar. bind checks for eight child IDs
 * plus the root cast, stopping at the first missing one. The constructor keeps only the root, the
 * left icon and the title as fields. PendingProjectBinding and PendingServicesBinding call bind on
 * the view they find under R.id.toolbar, so a failure here surfaces while binding those screens.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.nullify.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView toolbarLeft;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull View bottomSplitLine,
      @NonNull Toolbar toolbar, @NonNull ImageView leftIcon, @NonNull TextView leftText,
      @NonNull TextView rightText, @NonNull ImageView rightIcon, @NonNull EditText toolbarSearch,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.toolbarLeft = leftIcon;
    this.toolbarTitle = titleText;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_split_line;
      View bottomSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomSplitLine == null) {
        break missingId;
      }

      // The root is cast here, after the first lookup, so a non-Toolbar root throws
      // ClassCastException only if bottom_split_line was found. The same cast object is later
      // passed as both rootView and toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_left;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      // toolbar_right must be a TextView while toolbar_right_icon is an ImageView.
      // findChildViewById returns the declared type through an unchecked generic cast, so a layout
      // with these swapped fails at the assignment with ClassCastException.
      id = R.id.toolbar_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.toolbar_right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      EditText toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.toolbar_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, bottomSplitLine, toolbar, leftIcon, leftText,
          rightText, rightIcon, toolbarSearch, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
