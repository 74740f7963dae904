package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavik.fog2.R;

/**
 * View binding of layout dialog_environment (name and domain of a new environment).
 */
public final class DialogEnvironmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText domainInput;

  private DialogEnvironmentBinding(@NonNull View rootView, @NonNull EditText nameInput,
      @NonNull EditText domainInput) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.domainInput = domainInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_environment, null, false));
  }

  @NonNull
  public static DialogEnvironmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }
      id = R.id.domain_input;
      EditText domainInput = ViewBindings.findChildViewById(rootView, id);
      if (domainInput == null) {
        break missingId;
      }
      return new DialogEnvironmentBinding(rootView, nameInput, domainInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
