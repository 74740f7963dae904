/*
 * Binds an inflated layout with a LinearLayout root to its button, list and included toolbar. bind
 * checks the three children by id in order and throws a NullPointerException naming the first
 * missing id. The toolbar child is found as a plain View and then passed to ToolbarBinding.bind,
 * so the toolbar field holds that nested binding rather than the view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.nullify.R;

public final class FragmentBindingDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUnbindDevice;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentBindingDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUnbindDevice, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnUnbindDevice = btnUnbindDevice;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindingDevicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_unbind_device;
      Button btnUnbindDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbindDevice == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because only the included layout's root is needed here; its typed
      // children come from the nested binding below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built only after the toolbar view is found; whatever
      // ToolbarBinding.bind does with the toolbar's own children lies outside this method's
      // missing-id path.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new FragmentBindingDevicesBinding((LinearLayout) rootView, btnUnbindDevice,
          recyclerView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
