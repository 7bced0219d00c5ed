package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * The login screen's side of LoginPresenter: the result tells whether the account has frames.
 */
public interface LoginView {
    void showError(FrameSdkException error);

    void onLoginResult(boolean hasFrames);
}
