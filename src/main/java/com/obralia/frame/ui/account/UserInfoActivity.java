/*
 * Shows the signed-in user's mail address and name, and lets the user change the name or password
 * through two dialogs. initPresenter creates and attaches a UserInfoPresenter and starts a load;
 * showUserInfo receives the User, keeps it and fills the two text views. The dialogs' listeners
 * send changes to the presenter. After a success tip, reloadUserInfo loads the user again so the
 * screen shows the new values. onLogout blanks and stores the token, posts a STOP event, opens
 * LoginActivity and clears the session.
 */
package com.obralia.frame.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.EventType;
import com.obralia.frame.R;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;
import com.obralia.frame.widget.ChangeNicknameDialog;
import com.obralia.frame.widget.ChangePasswordDialog;

import org.greenrobot.eventbus.EventBus;
import unnamed.ErrorHandler;
import unnamed.EventMessage;
import unnamed.FastClickGuard;
import unnamed.SessionManager;
import unnamed.UserInfoPresenter;
import unnamed.UserInfoView;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends BaseActivity implements UserInfoView {

    @BindView(R.id.back)
    public Button mBack;//返回键
    @BindView(R.id.tv_mail)
    public TextView mTvMail;//用户名

    @BindView(R.id.tv_nickname)
    public TextView mTvNickname;   //名字+空格+姓
    @BindView(R.id.rl_nickname)
    public RelativeLayout mRlNickname; //设置部分
    @BindView(R.id.rl_pwd)
    public RelativeLayout mRlPwd;
    public UserInfoPresenter presenter; //逻辑层
    /**
     * Null until the first showUserInfo call; the nickname and password clicks do nothing while it
     * is null.
     */
    public User user; //用户实体
    public ChangeNicknameDialog nicknameDialog;
    public ChangePasswordDialog passwordDialog;

    /**
     * Hides the indicator left by the change request, shows a success tip, then shows the
     * indicator again for the reload; showUserInfo hides it when the new data arrives.
     */
    @Override
    public void reloadUserInfo() {
        hideLoading();
        showTip(this, getString(R.string.Success));
        showLoading();
        presenter.loadUserInfo();
    }

    @Override
    public void onLogout() {
        hideLoading();
        showTip(this, getString(R.string.Success));
        // Relies on user having been set by showUserInfo. The token is blanked and written back
        // through DBManager, so the stored record no longer holds a login token.
        user.setToken("");
        DBManager.getInstance().insertOrUpdateUser(user);//更新token
        EventMessage eventMessage = new EventMessage(EventType.STOP);//发出退出消息
        EventBus.getDefault().post(eventMessage);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("showResetLogin", true);
        startActivity(intent);
        SessionManager.getInstance().clearSession();
    }

    @Override
    public void initPresenter() {
        // The presenter is attached before loadUserInfo is called, so the load's result has a view
        // to return to.
        presenter = new UserInfoPresenter(this);
        presenter.attachView(this); //绑定视图
        showLoading();//显示进度框
        presenter.loadUserInfo();    //加载用户信息
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Both dialogs are created once per activity and reused. Their listeners show the loading
        // indicator before calling the presenter, and the view callbacks hide it again.
        nicknameDialog = new ChangeNicknameDialog(this);
        nicknameDialog.setListener(new ChangeNicknameDialog.OnNicknameChangeListener() {
            @Override
            public void onNicknameChanged(String firstName, String lastName) {
                showLoading();
                presenter.changeNickname(firstName, lastName);
            }
        });
        passwordDialog = new ChangePasswordDialog(this);
        // All three password values are passed to changePassword unchanged.
        passwordDialog.setListener((oldPassword, newPassword, confirm) -> {
            showLoading();
            presenter.changePassword(oldPassword, newPassword, confirm);
        });
    }

    @Override
    public void showError(FrameSdkException e) {//发生了错误
        hideLoading();
        ErrorHandler.handle(this, e);
    }

    @Override
    public void onDestroy() {
        // Dialogs still showing are dismissed before super.onDestroy, so they are not left
        // attached to the finished activity's window.
        if (nicknameDialog != null && nicknameDialog.isShowing()) {
            nicknameDialog.dismiss();
        }
        if (passwordDialog != null && passwordDialog.isShowing())
            passwordDialog.dismiss();
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showUserInfo(User user) {//加载用户信息后回调到这里
        this.user = user;//刷新本地数据
        hideLoading();
        mTvMail.setText(user.getLoginMail());//显示邮箱名（不可修改）
        // Joins the first and last name with one space; for example, first name "A" and last name
        // "B" give "A B".
        mTvNickname.setText(user.getFirstName() + " " + user.getLastName());//显示昵称 （可修改）
    }

    @OnClick({R.id.back, R.id.rl_nickname, R.id.rl_pwd})
    public void onViewClicked(View view) {
        // A rejected fast click returns before any branch runs.
        if (FastClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_nickname:
                // The dialog opens only when it is not already showing and user data has loaded.
                // Unlike the password branch, this one calls the dialog's showUserInfo with the
                // loaded user instead of show().
                if (nicknameDialog == null) break;
                if (!nicknameDialog.isShowing()) {
                    if (user != null) {
                        nicknameDialog.showUserInfo(user);
                    }
                }
                break;
            case R.id.rl_pwd:
                if (passwordDialog == null) break;
                if (!passwordDialog.isShowing() && user != null) {
                    passwordDialog.show();
                }
                break;
        }
    }
}
