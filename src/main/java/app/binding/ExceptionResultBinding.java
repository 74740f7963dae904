/*
 * Binds a result screen made of an action button, two text views, an icon and a tip text under a
 * LinearLayout root. bind looks the five children up by ID in a fixed order. When one is null, it
 * leaves the labeled block with id still set to that ID, so the thrown NullPointerException names
 * it. Otherwise it passes all five, plus the cast root, to the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.nullify.R;

public final class ExceptionResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView resultAccountText;

  @NonNull
  public final ImageView resultIcon;

  @NonNull
  public final TextView tvNullifyTip;

  /**
   * Parameter order here must match the argument order in bind; resultText and resultAccountText
   * share a type, so swapping them would still compile but bind the wrong views.
   */
  private ExceptionResultBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull TextView resultText, @NonNull TextView resultAccountText,
      @NonNull ImageView resultIcon, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.resultText = resultText;
    this.resultAccountText = resultAccountText;
    this.resultIcon = resultIcon;
    this.tvNullifyTip = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.exception_result;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.exception_result_account;
      TextView resultAccountText = ViewBindings.findChildViewById(rootView, id);
      if (resultAccountText == null) {
        break missingId;
      }

      id = R.id.iv_exception_result;
      ImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      id = R.id.tv_nullify_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new ExceptionResultBinding((LinearLayout) rootView, actionButton, resultText,
          resultAccountText, resultIcon, tipText);
    }
    // Only reached via a break; for a missing iv_exception_result, for example, the message ends
    // in that entry's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
