/*
 * Holds the views of the device_activity_log layout under a LinearLayoutCompat root: a title bar
 * header, a scroll view, a recycler view and a text view. bind requires all four and exposes each
 * as a field; inflate creates the layout and hands its root to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.device.R;
import com.lanvavik.device.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TitleBar header;

  @NonNull
  public final ScrollView logContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLog;

  private ActivityLogBinding(@NonNull LinearLayoutCompat rootView, @NonNull TitleBar header,
      @NonNull ScrollView logContainer, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.header = header;
    this.logContainer = logContainer;
    this.recyclerView = recyclerView;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added by hand when requested,
    // so the returned value is always the layout root.
    View root = inflater.inflate(R.layout.device_activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // A break leaves id at the failed lookup; the header is checked first, then the scroll view,
    // the recycler view and the text view.
    missingId: {
      id = R.id.header;
      TitleBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.log_container;
      ScrollView logContainer = ViewBindings.findChildViewById(rootView, id);
      if (logContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // All four views were found; the root must be a LinearLayoutCompat or the cast throws
      // ClassCastException.
      return new ActivityLogBinding((LinearLayoutCompat) rootView, header, logContainer, recyclerView, tvLog);
    }
    // Builds the message from the resource name of the missing id, then throws
    // NullPointerException instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
