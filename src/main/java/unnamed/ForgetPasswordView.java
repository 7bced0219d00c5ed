package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * The forgotten-password screen's side of ForgetPasswordPresenter.
 */
public interface ForgetPasswordView {
    void showError(FrameSdkException error);

    void onResetEmailSent();
}
