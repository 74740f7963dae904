/*
 * Binds the pending-services screen: a quit button, an explanation and a title text, a services
 * RecyclerView and a nested toolbar, all under a LinearLayoutCompat root. bind resolves the four
 * direct views first, then the toolbar view, which it passes to ToolbarBinding.bind. Every found
 * view and the nested binding reach the constructor and are stored as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.nullify.R;

public final class PendingServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button quitButton;

  @NonNull
  public final AppCompatTextView pendingServiceExplains;

  @NonNull
  public final AppCompatTextView pendingServiceTitle;

  @NonNull
  public final RecyclerView pendingServices;

  /**
   * Gives access to the toolbar's left icon and title through ToolbarBinding rather than through
   * fields on this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private PendingServicesBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button quitButton,
      @NonNull AppCompatTextView pendingServiceExplains,
      @NonNull AppCompatTextView pendingServiceTitle, @NonNull RecyclerView pendingServices,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.quitButton = quitButton;
    this.pendingServiceExplains = pendingServiceExplains;
    this.pendingServiceTitle = pendingServiceTitle;
    this.pendingServices = pendingServices;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingServicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_quit_services;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.pending_service_explains;
      AppCompatTextView pendingServiceExplains = ViewBindings.findChildViewById(rootView, id);
      if (pendingServiceExplains == null) {
        break missingId;
      }

      id = R.id.pending_service_title;
      AppCompatTextView pendingServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (pendingServiceTitle == null) {
        break missingId;
      }

      id = R.id.rv_pending_services;
      RecyclerView pendingServices = ViewBindings.findChildViewById(rootView, id);
      if (pendingServices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind casts this view to Toolbar and looks up its own children. A wrong view
      // type or a missing inner ID therefore fails there, and the exception names the inner ID
      // rather than R.id.toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new PendingServicesBinding((LinearLayoutCompat) rootView, quitButton,
          pendingServiceExplains, pendingServiceTitle, pendingServices, binding_toolbar);
    }
    // id is the last ID tried, for example R.id.pending_service_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
