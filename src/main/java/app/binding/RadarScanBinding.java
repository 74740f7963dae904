/*
 * Binds a LinearLayout whose only required child is a RadarScanningView under
 * R.id.exception_checker; bind returns a binding holding it or throws NullPointerException naming
 * that ID.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.lanvavik.nullify.R;
import com.lanvavik.nullify.view.RadarScanningView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadarScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadarScanningView radarScanningView;

  private RadarScanBinding(@NonNull LinearLayout rootView,
      @NonNull RadarScanningView radarScanningView) {
    this.rootView = rootView;
    this.radarScanningView = radarScanningView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadarScanBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only mean exception_checker was absent, so the
    // message after the block always names that ID.
    missingId: {
      id = R.id.exception_checker;
      RadarScanningView radarScanningView = ViewBindings.findChildViewById(rootView, id);
      if (radarScanningView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new RadarScanBinding((LinearLayout) rootView, radarScanningView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
