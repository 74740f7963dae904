/*
 * View binding for a confirmation layout with a LinearLayout root and six required children: three
 * text views, an agreement checkbox and two buttons. bind() looks each child up by id and hands
 * them all to the private constructor, so an instance exists only when every view was found.
 * getRoot returns the stored root.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanvavik.nullify.R;

public final class ConfirmNullifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmNoted;

  @NonNull
  public final TextView reminderText;

  @NonNull
  public final TextView noticeLink;

  @NonNull
  public final CheckBox agreementCheck;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button backButton;

  private ConfirmNullifyBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmNoted, @NonNull TextView reminderText, @NonNull TextView noticeLink, @NonNull CheckBox agreementCheck, @NonNull Button confirmButton, @NonNull Button backButton) {
    this.rootView = rootView;
    this.confirmNoted = confirmNoted;
    this.reminderText = reminderText;
    this.noticeLink = noticeLink;
    this.agreementCheck = agreementCheck;
    this.confirmButton = confirmButton;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmNullifyBinding bind(@NonNull View rootView) {
    // Always holds the id last searched for, so after a break it names the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path; the return
    // inside runs only when all six were found.
    missingId: {
      id = R.id.confirm_noted;
      TextView confirmNoted = ViewBindings.findChildViewById(rootView, id);
      if (confirmNoted == null) {
        break missingId;
      }

      id = R.id.reminder_text;
      TextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      id = R.id.notice_link;
      TextView noticeLink = ViewBindings.findChildViewById(rootView, id);
      if (noticeLink == null) {
        break missingId;
      }

      id = R.id.agreement_check;
      CheckBox agreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast expects the root passed in to be a LinearLayout; any other view type throws
      // ClassCastException.
      return new ConfirmNullifyBinding((LinearLayout) rootView, confirmNoted, reminderText, noticeLink, agreementCheck, confirmButton, backButton);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
