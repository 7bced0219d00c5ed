/*
 * Sends the e-mail, password and both names to the cloud SDK's account-creation call. It then
 * reports the outcome: onRegisterSuccess when the call completes, showError with the SDK exception
 * when it fails.
 */
package unnamed;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the account.
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {

    public RegisterPresenter(RegisterView view) {
        super(view);
    }

    public void register(String email, String password, String firstName, String lastName) {
        // Values go in as given, with no check here for empty or malformed input.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        AiFrame.getInstance().regist(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                // The result string is not read and nothing is saved locally.
                view.onRegisterSuccess();
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }
        });
    }
}
