/*
 * Restores a session at start-up. The login mail saved in preferences picks the stored user, and
 * that user's token asks the SDK for the current user info. On success the info is passed to
 * LoginPresenter.signedIn together with the mail and token; an SDK failure goes to showError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;

/**
 * Signs in again with the token stored at the last login. Without one the view gets onError("")
 * and the login screen opens without a message.
 */
public class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(SplashView view) {
        super(view);
    }

    public void checkLogin(final Context context) {
        final String loginMail = PrefsHelper.getInstance(context).getLoginMail();
        final User user = DBManager.getInstance().queryUser(loginMail);
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            view.onError("");
            return;
        }
        // The callback reads the token from the same captured user, so signedIn gets the value
        // that was just sent.
        AiFrame.getInstance().getCurUserInfo(user.getToken(), new ResultListener<UserInfo>() {
            @Override
            public void onComplete(UserInfo info) {
                LoginPresenter.signedIn(context, loginMail, info, user.getToken(), view);
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }
        });
    }
}
