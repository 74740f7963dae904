package contract;

import com.lanvavik.fog.http.entity.NullifyError;

/**
 * The login screen as LoginPresenter sees it.
 */
public interface LoginView {

    /** Signed in; the main screen has been started. */
    void onLoginSuccess();

    /** The account is due to be cancelled (HTTP 451): the user may keep it. */
    void showNullifyDialog(NullifyError nullifyError);
}
