package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings: the signed-in login mail, the last user name typed at login or
 * register, and the JSON of the frames selected on the home screen.
 */
public class PrefsHelper {

    private static final String KEY_LOGIN_MAIL = "login_mail";
    private static final String KEY_USER_NAME = "last_user_name";
    private static final String KEY_SELECTED_FRAMES = "selected_frames";

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("frame_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public String getLoginMail() {
        return prefs.getString(KEY_LOGIN_MAIL, "");
    }

    public void saveLoginMail(String loginMail) {
        prefs.edit().putString(KEY_LOGIN_MAIL, loginMail).apply();
    }

    /** The stores key the user by login mail, so this is the login mail. */
    public String getUserId() {
        return getLoginMail();
    }

    /** Never null: "" before any name was saved. */
    public String getLastUsername() {
        return prefs.getString(KEY_USER_NAME, "");
    }

    public void saveUserName(String userName) {
        prefs.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public void saveSelectedFrames(String json) {
        prefs.edit().putString(KEY_SELECTED_FRAMES, json).apply();
    }

    public String loadSelectedFrames() {
        return prefs.getString(KEY_SELECTED_FRAMES, "");
    }
}
