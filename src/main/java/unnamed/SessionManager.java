package unnamed;

import com.obralia.frame.MyApplication;
import com.obralia.frame.db.DBManager;

/**
 * Logs out locally: forgets the frames selected for sending and the queued media. The login mail
 * and the last user name stay for the login screen.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void clearSession() {
        PrefsHelper.getInstance(MyApplication.getInstance()).saveSelectedFrames("");
        DBManager.getInstance().deleteAllLocalMedia();
    }
}
