package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanvavik.fog2.R;

/**
 * View binding of layout fog_fragment_node (step 3 of the wear-node flow); its ViewStub is looked
 * up through the root.
 */
public final class FogFragmentNodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wearImage;

  @NonNull
  public final Button startButton;

  private FogFragmentNodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView wearImage,
      @NonNull Button startButton) {
    this.rootView = rootView;
    this.wearImage = wearImage;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FogFragmentNodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wear_image;
      ImageView wearImage = ViewBindings.findChildViewById(rootView, id);
      if (wearImage == null) {
        break missingId;
      }
      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }
      return new FogFragmentNodeBinding((LinearLayout) rootView, wearImage, startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
