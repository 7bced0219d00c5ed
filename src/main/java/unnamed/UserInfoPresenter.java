/*
 * Reads and edits the signed-in user's profile. The current user is the stored row keyed by the
 * login mail from preferences. A name change goes to the server first and is written into that row
 * only on success, after which the view reloads. A successful password change sends the view to
 * onLogout. A failure of either call goes to showError.
 */
package unnamed;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.MyApplication;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's profile: shows the stored user, changes the name and the password.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    public UserInfoPresenter(UserInfoView view) {
        super(view);
    }

    /**
     * Looked up again on each call rather than kept, so it reflects what changeNickname has
     * written.
     */
    public final User currentUser() {
        return DBManager.getInstance().queryUser(PrefsHelper.getInstance(MyApplication.getInstance()).getLoginMail());
    }

    public void loadUserInfo() {
        view.showUserInfo(currentUser());
    }

    public void changeNickname(final String firstName, final String lastName) {
        Map<String, Object> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        AiFrame.getInstance().updateCurUserInfo(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                // The row is read again after the server answers and is given the names that were
                // sent, not anything taken from result.
                User user = currentUser();
                user.setFirstName(firstName);
                user.setLastName(lastName);
                DBManager.getInstance().insertOrUpdateUser(user);
                view.reloadUserInfo();
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }
        });
    }

    /** The dialog has already checked that confirm repeats the new password. */
    public void changePassword(String oldPassword, String newPassword, String confirm) {
        Map<String, Object> params = new HashMap<>();
        // confirm is not sent; only the old and the new password go to the server.
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        AiFrame.getInstance().modifyUserPwd(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                view.onLogout();
            }

            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }
        });
    }
}
