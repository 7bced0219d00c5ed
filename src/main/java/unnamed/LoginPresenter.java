package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.Frame;
import com.obralia.frame.db.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs in with e-mail and password, keeps the user with the session token, remembers the e-mail,
 * then tells the view whether the account has frames yet.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void login(final Context context, final String account, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        AiFrame.getInstance().login(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                String token = String.valueOf(AppStorage.getStore().get("Authorization"));
                signedIn(context, account, AiFrame.getInstance().getCurUserInfo(), token, view);
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }
        });
    }

    /**
     * Stores the signed-in user under its login e-mail with the token ("<scheme> <value>") and
     * makes that e-mail the current and the remembered one.
     */
    public static void saveUser(Context context, String loginMail, UserInfo info, String token) {
        User user = DBManager.getInstance().queryUser(loginMail);
        if (user == null) {
            user = new User();
            user.setLoginMail(loginMail);
        }
        user.setCustomID(info.id);
        user.setFirstName(info.firstName);
        user.setLastName(info.lastName);
        user.setAvatar(info.avatar);
        user.setSex(info.sex);
        user.setStatus(info.status);
        user.setToken(token);
        DBManager.getInstance().insertOrUpdateUser(user);
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        prefs.saveLoginMail(loginMail);
        prefs.saveUserName(loginMail);
    }

    /** Keeps the signed-in user, then tells the view whether the account has a frame yet. */
    public static void signedIn(Context context, String loginMail, UserInfo info, String token, final LoginView view) {
        saveUser(context, loginMail, info, token);
        FrameManager.getInstance().getFrameList(new ResultListener<String>() {
            @Override
            public void onComplete(String json) {
                List<Frame> frames = new Gson().fromJson(json, new TypeToken<List<Frame>>() {
                }.getType());
                view.onLoginResult(frames != null && !frames.isEmpty());
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }
        });
    }
}
