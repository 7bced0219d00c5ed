/*
 * Sends the typed e-mail to the cloud SDK's password-reset request and passes the outcome to the
 * view: onResetEmailSent on success, showError with the SDK exception on failure.
 */
package unnamed;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the cloud to mail a password reset link.
 */
public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {

    public ForgetPasswordPresenter(ForgetPasswordView view) {
        super(view);
    }

    public void sendResetEmail(String email) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        // The call returns at once and a callback reports later; the result string is never read,
        // so success alone triggers onResetEmailSent.
        AiFrame.getInstance().resetPwdByEmail(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                view.onResetEmailSent();
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }
        });
    }
}
