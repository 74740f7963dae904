package contract;

/**
 * The sign-up screen as RegisterPresenter sees it.
 */
public interface RegisterView {

    void setCodeButtonText(String text);

    void setCodeButtonEnabled(boolean enabled);

    void finishRegister();
}
