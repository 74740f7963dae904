/*
 * Binds the agreement screen. bind finds a next button, a check box and a text view under a
 * LinearLayout root and throws on the first missing ID. The private constructor stores the three
 * views in public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.nullify.R;

public final class AgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView notifiedText;

  private AgreementBinding(@NonNull LinearLayout rootView, @NonNull Button nextButton,
      @NonNull CheckBox agreeCheckBox, @NonNull TextView notifiedText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.agreeCheckBox = agreeCheckBox;
    this.notifiedText = notifiedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_next, cb_agree, tv_nullify_notified; if two are missing, the
    // exception names the earlier one because the first null breaks out immediately.
    missingId: {
      id = R.id.btn_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_nullify_notified;
      TextView notifiedText = ViewBindings.findChildViewById(rootView, id);
      if (notifiedText == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AgreementBinding((LinearLayout) rootView, nextButton, agreeCheckBox, notifiedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
