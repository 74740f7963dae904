package app.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.permission.PermissionCallback;
import app.permission.PermissionManager;

/**
 * A fragment that can request permissions through {@link PermissionManager}; the grant results
 * come back here and go to the callback set for the request.
 */
public class PermissionFragment extends Fragment {

    private PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            PermissionManager.getInstance().handleRequestResult(grantResults, permissionCallback);
        }
    }
}
