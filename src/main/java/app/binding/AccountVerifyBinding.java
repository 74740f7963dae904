/*
 * Binds an already-inflated layout with a LinearLayout root to typed fields for its six required
 * child views. bind looks each child up by id in a fixed order, and the first one not found ends
 * the search with a NullPointerException naming that id. The fields are set once in the private
 * constructor, so bind is the only way to get an instance.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanvavik.nullify.R;

public final class AccountVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView maskedMobileText;

  @NonNull
  public final EditText vciCode;

  @NonNull
  public final Button sendOtpButton;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final TextView unavailableCodeButton;

  @NonNull
  public final TextView customerServiceText;

  private AccountVerifyBinding(@NonNull LinearLayout rootView, @NonNull TextView maskedMobileText, @NonNull EditText vciCode, @NonNull Button sendOtpButton, @NonNull TextView resendButton, @NonNull TextView unavailableCodeButton, @NonNull TextView customerServiceText) {
    this.rootView = rootView;
    this.maskedMobileText = maskedMobileText;
    this.vciCode = vciCode;
    this.sendOtpButton = sendOtpButton;
    this.resendButton = resendButton;
    this.unavailableCodeButton = unavailableCodeButton;
    this.customerServiceText = customerServiceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup shares this labeled block as its one failure path; success returns from inside
    // it, so reaching the code after the block means a lookup failed.
    missingId: {
      id = R.id.masked_mobile_text;
      TextView maskedMobileText = ViewBindings.findChildViewById(rootView, id);
      if (maskedMobileText == null) {
        break missingId;
      }

      id = R.id.vci_code;
      EditText vciCode = ViewBindings.findChildViewById(rootView, id);
      if (vciCode == null) {
        break missingId;
      }

      id = R.id.send_otp_button;
      Button sendOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (sendOtpButton == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.unavailable_code_button;
      TextView unavailableCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (unavailableCodeButton == null) {
        break missingId;
      }

      id = R.id.customer_service_text;
      TextView customerServiceText = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceText == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all six children were found.
      return new AccountVerifyBinding((LinearLayout) rootView, maskedMobileText, vciCode, sendOtpButton, resendButton, unavailableCodeButton, customerServiceText);
    }
    // id was assigned just before the failed lookup, e.g. when only vci_code is absent, id equals
    // R.id.vci_code and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
