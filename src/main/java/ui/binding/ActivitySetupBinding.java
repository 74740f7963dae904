/*
 * Holds views of the device_activity_setup layout under a ConstraintLayout root: a banner, its
 * indicator, a title bar header and a start text view. bind looks up these views and two
 * guidelines in a fixed order and throws NullPointerException for the first one missing. The root
 * is cast once inside bind and given to the constructor both as the root view and as the root
 * argument.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lanvavik.device.R;
import com.lanvavik.device.view.NormalCircleAndSelectedRoundLinesIndicator;
import com.lanvavik.device.view.TitleBar;
import com.youth.banner.Banner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final NormalCircleAndSelectedRoundLinesIndicator bannerIndicator;

  @NonNull
  public final TitleBar header;

  @NonNull
  public final AppCompatTextView tvStart;

  /**
   * rootView and root receive the same ConstraintLayout from bind.
   */
  private ActivitySetupBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ConstraintLayout root, @NonNull NormalCircleAndSelectedRoundLinesIndicator bannerIndicator,
      @NonNull Guideline guildLine, @NonNull Guideline guildLineBottom, @NonNull TitleBar header,
      @NonNull AppCompatTextView tvStart) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.header = header;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the view is added by hand when requested, so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.device_activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Every break leaves id at the lookup that failed; the cast below does not change id.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The root has no lookup of its own; it is cast here, after the banner check, so a root of
      // another type throws ClassCastException only once the banner has been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.banner_indicator;
      NormalCircleAndSelectedRoundLinesIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.guild_line;
      Guideline guildLine = ViewBindings.findChildViewById(rootView, id);
      if (guildLine == null) {
        break missingId;
      }

      id = R.id.guild_line_bottom;
      Guideline guildLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guildLineBottom == null) {
        break missingId;
      }

      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tv_start;
      AppCompatTextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // The same cast root is passed for both the binding root and the root parameter.
      return new ActivitySetupBinding(root, banner, root,
          bannerIndicator, guildLine, guildLineBottom, header, tvStart);
    }
    // Reports the missing view by its resource name, not by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
