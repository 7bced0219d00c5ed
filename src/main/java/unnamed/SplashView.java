package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * The start screen's side of SplashPresenter.
 */
public interface SplashView {
    void showError(FrameSdkException error);

    void onLoginResult(boolean isLoggedIn);

    void onError(String errorMsg);
}
