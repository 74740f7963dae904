/*
 * Binds the device tab's layout: bind looks up ten child views of a given root by id and passes
 * them, in the order of its id array, to the private constructor, which stores each in a public
 * final field. getRoot returns the view that was passed to bind.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;

/**
 * View binding of layout fragment_device (the device tab).
 */
public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View deviceCard;

  @NonNull
  public final View deviceMenu;

  @NonNull
  public final View addDeviceButton;

  @NonNull
  public final View deviceInfoButton;

  @NonNull
  public final View statusButton;

  @NonNull
  public final View netConfigButton;

  @NonNull
  public final View settingButton;

  @NonNull
  public final View wearModeButton;

  @NonNull
  public final TextView bindStatusText;

  /**
   * The views array must follow the order of the ids array in bind: index 0 becomes titleBar and
   * index 9 becomes bindStatusText. The two casts throw ClassCastException if those views are of
   * another type.
   */
  private FragmentDeviceBinding(View rootView, View[] views) {
    this.rootView = rootView;
    this.titleBar = (TitleBar) views[0];
    this.deviceCard = views[1];
    this.deviceMenu = views[2];
    this.addDeviceButton = views[3];
    this.deviceInfoButton = views[4];
    this.statusButton = views[5];
    this.netConfigButton = views[6];
    this.settingButton = views[7];
    this.wearModeButton = views[8];
    this.bindStatusText = (TextView) views[9];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // The order here decides which field each found view lands in, so a new view needs its id
    // added here and a matching index in the constructor.
    int[] ids = {R.id.title_bar, R.id.device_card, R.id.device_menu, R.id.add_device_button,
        R.id.device_info_button, R.id.status_button, R.id.net_config_button, R.id.setting_button,
        R.id.wear_mode_button, R.id.bind_status_text};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The loop stops at the first id that is not found and names it by its resource name, so a
        // root missing any of the ten views cannot be bound.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new FragmentDeviceBinding(rootView, views);
  }
}
