package unnamed;

/**
 * The start screen's side of SplashPresenter: a signed-in result as on the login screen, or
 * onError when there is no session.
 */
public interface SplashView extends LoginView {
    void onError(String errorMsg);
}
