/*
 * Login screen that checks the entered email and password, asks the presenter to log in, and opens
 * the home screen or the add-frame screen depending on whether frames exist. Logging in is blocked
 * until the app's permissions are held. hasPermissions is refreshed by the permission callbacks
 * and on every resume. A global layout listener spots the soft keyboard from the gap below the
 * visible window frame and slides the whole content up just enough to uncover the form.
 * keyboardOffset records that shift so each direction animates once. Each resume also refills the
 * email field with the last saved username.
 */
package com.obralia.frame.ui.account;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.frame.R;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.ui.HomeActivity;
import com.obralia.frame.ui.frame.AddFrameActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AnimationHelper;
import unnamed.ErrorHandler;
import unnamed.FastClickGuard;
import unnamed.InputValidator;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import pub.devrel.easypermissions.PermissionRequest;
import unnamed.PrefsHelper;

public class LoginActivity extends BaseActivity implements LoginView, EasyPermissions.PermissionCallbacks {


    @BindView(R.id.et_user_name)
    public EditText mEtUserName;
    @BindView(R.id.et_psw)
    public EditText mEtPsw;
    @BindView(R.id.btn_login)
    public Button mBtnLogin;
    @BindView(R.id.tv_find_psw)
    public TextView mTvFindPsw;
    @BindView(R.id.tv_register)
    public TextView mTvRegister;
    @BindView(R.id.iv_logo)
    public ImageView mIvLogo;
    @BindView(R.id.rl_login)
    public LinearLayout mRlLogin;
    @BindView(R.id.rl_logo)
    public LinearLayout mRlLogo;
    @BindView(R.id.content)
    public RelativeLayout mMain;
    @BindView(R.id.tv_register_version)
    public TextView mTvRegisterVersion;
    /**
     * Created and attached at the end of initData, and used by attemptLogin.
     */
    public LoginPresenter presenter;
    /**
     * Gates the login button. It is set in initData, by the permission callbacks and on each
     * resume, so permissions granted in the system settings count on return.
     */
    public boolean hasPermissions = false;

    @Override
    public void initData() {
        Log.i(TAG, "initData: ");
        uiHelper.setStyle(1);

        // Set by whoever opens this screen after a reset, so a warning asks the user to log in
        // again.
        boolean isFromReset = getIntent().getBooleanExtra("showResetLogin", false);
        if (isFromReset) {
            showWarning(this, getString(R.string.login_again));
        }

        mTvRegisterVersion.setText(getVersionText());

        // If permissions are missing, a request is started and hasPermissions stays false until
        // the grant callback or the next resume updates it.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            final PermissionRequest request =
                    new PermissionRequest.Builder(this, 123, permissions).build();
            EasyPermissions.requestPermissions(request);
        } else {
            hasPermissions = true;
        }

        presenter = new LoginPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mMain.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The visible display frame excludes the soft keyboard. So key is the
                        // height of the window hidden below it. For example, a root height of 2000
                        // with r.bottom at 1200 gives a key of 800.
                        Rect r = new Rect();
                        mMain.getWindowVisibleDisplayFrame(r);
                        int h = mMain.getRootView().getHeight();
                        int key = h - r.bottom;

                        Log.i(TAG, "onGlobalLayout: " + key +
                                "---" + mMain.getBottom() + "---" + mRlLogin.getBottom()+"---"+getNavBarHeight(mMain.getContext()));

                        // A gap of 200 or less counts as no keyboard, so smaller bottom gaps do
                        // not trigger the slide.
                        if (key > 200) {
                            // scroll is the free space below the login form inside mMain, and diff
                            // is how far the keyboard reaches past it. For example, with key 800,
                            // mMain bottom 1900 and mRlLogin bottom 1500, scroll is 400 and diff
                            // is 400, so the content moves up 400 and the logo animation gets 40.
                            int scroll = mMain.getBottom()-mRlLogin.getBottom();
                            int diff=key-scroll;
                            Log.i(TAG, "onGlobalLayout: "+diff);
                            if (diff>0){
                                // Layout passes repeat while the keyboard is up. A positive
                                // keyboardOffset means the shift already ran, so it is not started
                                // again.
                                if (keyboardOffset <= 0) {
                                    Log.i(TAG, "onGlobalLayout: start");
                                    keyboardOffset = key;

                                    ObjectAnimator animator = ObjectAnimator.ofFloat(mMain, "translationY", 0, -diff);
                                    animator.setDuration(300);
                                    animator.setInterpolator(new LinearInterpolator());
                                    animator.start();

                                    // diff / 10 is integer division, so a diff under 10 passes 0.
                                    AnimationHelper.animateIn(mRlLogo, 0.8f, diff / 10);
                                }
                            }
                        } else {
                            // The content is only moved back if it was shifted up before, which
                            // keeps repeated layout passes with no keyboard from animating.
                            if (keyboardOffset > 0) {
                                Log.i(TAG, "onGlobalLayout: stop");
                                keyboardOffset = 0;

                                // Starts from the current translation rather than -diff, so an
                                // unfinished upward slide reverses from where it stopped.
                                ObjectAnimator animator = ObjectAnimator.ofFloat(mMain, "translationY", mMain.getTranslationY(), 0);
                                animator.setDuration(300);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.start();

                                AnimationHelper.animateOut(mRlLogo, 0.8f);

                            }
                        }
                    }
                });
    }

    @Override
    public void showError(FrameSdkException error) {
        hideLoading();
        ErrorHandler.handle(this, error);
    }

    /**
     * Kept as fields after attemptLogin reads them from the inputs.
     */
    public String account;
    public String password;

    public final void attemptLogin() {
        account = mEtUserName.getText().toString().trim();
        // The password is not trimmed, so leading and trailing spaces are part of it, unlike the
        // email.
        password = mEtPsw.getText().toString();

        if (TextUtils.isEmpty(account) || !InputValidator.isEmail(account)) {
            showToast(this, getString(R.string.Incorrect_mailbox_please_check_your_emal));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(this, getString(R.string.The_password_cannot_be_empty));
            return;
        }

        showLoading();
        // The result arrives through onLoginResult or showError, and both of them hide the loading
        // indicator.
        presenter.login(this, account, password);
    }

    @Override
    public void onLoginResult(boolean hasFrames) {
        hideLoading();
        if (hasFrames) {
            //jump to main page
            Intent mainIntent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(mainIntent);
            LoginActivity.this.finish();
        } else {
            Intent addFrameIntent = new Intent(this, AddFrameActivity.class);
            // Tells the add-frame screen it was reached from login, the same extra the splash
            // screen sends.
            addFrameIntent.putExtra("FROM", "LOGIN");
            startActivity(addFrameIntent);
            LoginActivity.this.finish();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions) {
        // A denial blocks the login button until a later resume finds the permissions granted.
        hasPermissions = false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions) {
        hasPermissions = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so permissions granted in the system settings take effect
        // when the user returns.
        hasPermissions = EasyPermissions.hasPermissions(this, permissions);

        String savedUsername = PrefsHelper.getInstance(this).getLastUsername();
        mEtUserName.setText(savedUsername);
        // The cursor is placed at the end of the prefilled username.
        mEtUserName.setSelection(savedUsername.length());
    }

    /**
     * Positive while the content is shifted up for the keyboard, and 0 otherwise. It is set to the
     * keyboard height, not the shift amount.
     */
    public int keyboardOffset = 0;

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_find_psw})
    public void onViewClicked(View view) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                // Without permissions a warning is shown and no login is attempted. Register and
                // forgot password stay available.
                if (hasPermissions) {
                    attemptLogin();
                } else {
                    showWarning(this, "For you to get a better experience, please go to the settings center to grant the required permissions for the app");
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_find_psw:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }
}
