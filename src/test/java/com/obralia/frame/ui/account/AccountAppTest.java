package com.obralia.frame.ui.account;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.frame.CloudAppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppStorage;
import unnamed.LoginPresenter;

/** Base of the start and account screen tests: accounts made on the stand-in server. */
public abstract class AccountAppTest extends CloudAppTest {
    public static final String PASSWORD = "secret12";

    /** Grants what the app asks for at start (media and camera). */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static void register(String email, String first, String last) {
        Got<String> got = new Got<String>() {};
        AiFrame.getInstance().regist(map("email", email, "password", PASSWORD, "firstName", first, "lastName", last), got);
        assertNull(got.await().error);
    }

    /** Signs in through the SDK and keeps the session as the login screen does. */
    public static void signIn(String email) {
        Got<String> got = new Got<String>() {};
        AiFrame.getInstance().login(map("username", email, "password", PASSWORD), got);
        assertNull(got.await().error);
        UserInfo info = AiFrame.getInstance().getCurUserInfo();
        LoginPresenter.saveUser(RuntimeEnvironment.getApplication(), email, info,
                String.valueOf(AppStorage.getStore().get("Authorization")));
    }

    /** A new account "Ann Lee", signed in. */
    public static void signUp(String email) {
        register(email, "Ann", "Lee");
        signIn(email);
    }

    public static void bindFrame(String frameId) {
        Got<String> bound = new Got<String>() {};
        AiFrame.getInstance().bindFrame(map("frameId", frameId, "nickname", "Hall"), bound);
        assertNull(bound.await().error);
    }

    /** A new process: the SDK forgets its session, the database keeps the stored token. */
    public void restartApp() {
        AiFrame.instance = null;
        AppStorage.store.clear();
        AiFrame.getInstance().initSDK(map("serverDomain", server.baseUrl()), RuntimeEnvironment.getApplication());
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
