/*
 * Binds the pending-project screen, including a nested toolbar layout. bind looks up six required
 * children under a LinearLayoutCompat root, the last being the view with ID toolbar. It hands that
 * view to ToolbarBinding.bind, which resolves the toolbar's own children into a ToolbarBinding.
 * The constructor then keeps the quit button, the records list and that nested binding. A missing
 * outer ID raises NullPointerException here, while a missing toolbar child raises it from
 * ToolbarBinding.bind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.nullify.R;

public final class PendingProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button quitButton;

  @NonNull
  public final RecyclerView pendingRecords;

  /**
   * Nested binding for the included toolbar; its getRoot is the same view found under
   * R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private PendingProjectBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button quitButton,
      @NonNull AppCompatTextView medicineOrders, @NonNull RecyclerView pendingRecords,
      @NonNull Space space, @NonNull AppCompatTextView teamOrgExplains,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.quitButton = quitButton;
    this.pendingRecords = pendingRecords;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingProjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_quit_project;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.medicine_orders;
      AppCompatTextView medicineOrders = ViewBindings.findChildViewById(rootView, id);
      if (medicineOrders == null) {
        break missingId;
      }

      id = R.id.rv_pending_project;
      RecyclerView pendingRecords = ViewBindings.findChildViewById(rootView, id);
      if (pendingRecords == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.team_org_explains;
      AppCompatTextView teamOrgExplains = ViewBindings.findChildViewById(rootView, id);
      if (teamOrgExplains == null) {
        break missingId;
      }

      // Looked up as a plain View because only ToolbarBinding.bind needs it. It is checked last,
      // so any missing outer ID is reported before any inner toolbar ID.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new PendingProjectBinding((LinearLayoutCompat) rootView, quitButton, medicineOrders,
          pendingRecords, space, teamOrgExplains, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
