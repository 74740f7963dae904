package app.permission;

/**
 * Result of a permission request made through {@link PermissionManager}.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
