package com.obralia.frame.ui.account;

import com.obralia.aiframesdk.AiFrame;
import com.obralia.frame.CloudAppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppStorage;

/** Base of the start and account screen tests: accounts made on the stand-in server. */
public abstract class AccountAppTest extends CloudAppTest {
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
