package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;

/**
 * The register screen's side of RegisterPresenter.
 */
public interface RegisterView {
    void onRegisterSuccess();

    void showError(FrameSdkException error);
}
