package unnamed;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.db.User;

/**
 * The profile screen's side of UserInfoPresenter.
 */
public interface UserInfoView {
    void showUserInfo(User user);

    void reloadUserInfo();

    void onLogout();

    void showError(FrameSdkException e);
}
