/*
 * Binds the account screen's view tree to typed fields. The static bind looks up eight required
 * children by resource ID beneath a LinearLayoutCompat root and stops at the first one missing. If
 * all are found, it passes them to the private constructor, which keeps six of them plus the root.
 * Instances come only from bind and expose their views through public final fields and getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.nullify.R;
import com.lanvavik.nullify.view.CircleImageView;

public final class AccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView accountName;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final Button nullifyAccount;

  @NonNull
  public final RecyclerView accountRecords;

  @NonNull
  public final RecyclerView accountServices;

  @NonNull
  public final AppCompatTextView tvRedAlert;

  /**
   * Arguments arrive in bind's lookup order; only the exposed views are copied into fields.
   */
  private AccountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView accountName, @NonNull CircleImageView avatar,
      @NonNull Button accountButton, @NonNull TextView headTitle,
      @NonNull RecyclerView accountRecords, @NonNull RecyclerView accountServices,
      @NonNull Space space, @NonNull AppCompatTextView redAlert) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.avatar = avatar;
    this.nullifyAccount = accountButton;
    this.accountRecords = accountRecords;
    this.accountServices = accountServices;
    this.tvRedAlert = redAlert;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Always set just before each lookup, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any null lookup breaks out of this labeled block; only reaching the return means all eight
    // views exist. Example: account_name is found but iv_avatar is missing, so id stays
    // R.id.iv_avatar and the code after the block reports it.
    missingId: {
      id = R.id.account_name;
      AppCompatTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nullify_account;
      Button accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.nullify_account_head_title;
      TextView headTitle = ViewBindings.findChildViewById(rootView, id);
      if (headTitle == null) {
        break missingId;
      }

      id = R.id.rv_account_records;
      RecyclerView accountRecords = ViewBindings.findChildViewById(rootView, id);
      if (accountRecords == null) {
        break missingId;
      }

      id = R.id.rv_account_services;
      RecyclerView accountServices = ViewBindings.findChildViewById(rootView, id);
      if (accountServices == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_red_alert;
      AppCompatTextView redAlert = ViewBindings.findChildViewById(rootView, id);
      if (redAlert == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayoutCompat; any other type throws ClassCastException
      // here even though every lookup succeeded.
      return new AccountBinding((LinearLayoutCompat) rootView, accountName, avatar, accountButton,
          headTitle, accountRecords, accountServices, space, redAlert);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
