/*
 * Start-up screen that first makes sure the app's permissions are held, then lets the presenter
 * check for an existing login, and routes on the result. If permissions are missing it requests
 * them, and a full grant resumes the same path. Any denial, or an SDK error, clears the session
 * and opens the login screen. A login result opens either the home screen or the add-frame screen,
 * and the splash screen then finishes with a fade.
 */
package com.obralia.frame.ui;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.R;
import com.obralia.frame.ui.account.LoginActivity;
import com.obralia.frame.ui.frame.AddFrameActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ErrorHandler;
import unnamed.SessionManager;
import pub.devrel.easypermissions.PermissionRequest;
import unnamed.SplashPresenter;
import unnamed.SplashView;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, SplashView {

    /**
     * Created and attached in initViews, and it must exist before proceedAfterPermission calls
     * into it.
     */
    public SplashPresenter presenter;

    @Override
    public void initData() {
        uiHelper.setStyle(1);

        //检查权限申请
        if (EasyPermissions.hasPermissions(this, permissions)) {
            proceedAfterPermission();
        } else {
            // The request code 123 is passed through to the callbacks below, which ignore it.
            final PermissionRequest request =
                    new PermissionRequest.Builder(this, 123, permissions).build();
            EasyPermissions.requestPermissions(request);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_splash);

        presenter = new SplashPresenter(this);
        presenter.attachView(this);
    }

    public void proceedAfterPermission() {
        // Passes this activity as a context. The outcome comes back through onLoginResult or
        // showError.
        presenter.checkLogin(this);
    }

    @Override
    public void showError(FrameSdkException error) {
        ErrorHandler.handle(this, error);
        Intent mainIntent = new Intent(this, LoginActivity.class);
        // The session is cleared before the login screen opens, so that screen does not start with
        // a stored session.
        SessionManager.getInstance().clearSession();
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onLoginResult(boolean hasFrames) {
        if (hasFrames) {
            Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(mainIntent);
            SplashActivity.this.finish();
        } else {
            Intent addFrameIntent = new Intent(this, AddFrameActivity.class);
            // Marks the add-frame screen as reached straight after login, the same extra
            // LoginActivity sends.
            addFrameIntent.putExtra("FROM","LOGIN");
            startActivity(addFrameIntent);
            SplashActivity.this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
       // Called after super.finish so the fade replaces the default exit transition. Every finish
       // in this class goes through here.
       overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions) {
        // Any denial, even a partial one, sends the user to the login screen with an empty toast
        // message.
        onError("");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions) {
        // A partial grant also reaches onPermissionsDenied, which opens the login screen.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            proceedAfterPermission();
        }
    }

    @Override
    public void onError(String errorMsg) {
        showToast(this, errorMsg);
        Intent mainIntent = new Intent(this, LoginActivity.class);
        SessionManager.getInstance().clearSession();
        startActivity(mainIntent);
        finish();
    }
}
