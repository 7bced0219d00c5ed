/*
 * Bottom sheet with the account menu: it shows the app version and the signed-in user's name and
 * email, and opens profile, frame and help screens or reports logout. The constructor inflates and
 * binds the layout, styles the window, reads the user id from PrefsHelper once and loads that user
 * from DBManager; show() reloads the same id each time so edits made elsewhere appear on reopen.
 * Every button dismisses the sheet first; only logout is handed back, through the SettingListener
 * given at construction.
 */
package com.obralia.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.frame.R;
import com.obralia.frame.WebShowActivity;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.User;
import com.obralia.frame.ui.account.UserInfoActivity;
import com.obralia.frame.ui.frame.AddFrameActivity;
import com.obralia.frame.ui.frame.MyFrameActivity;

import unnamed.FastClickGuard;
import unnamed.FrameMerger;
import unnamed.PrefsHelper;

public class SettingPopWindow extends AppCompatDialog {

    @BindView(R.id.btn_home_pop_cancel)
    public Button mBtnHomePopCancel;
    @BindView(R.id.tv_home_pop_version)
    public TextView mTvHomePopVersion;
    @BindView(R.id.btn_pop_person)
    public Button mBtnPopPerson;
    @BindView(R.id.btn_pop_exit)
    public Button mBtnPopExit;
    @BindView(R.id.btn_pop_nickname)
    public TextView mBtnPopNickname;
    @BindView(R.id.btn_pop_email)
    public TextView mBtnPopEmail;
    @BindView(R.id.btn_pop_add_frame)
    public Button mBtnPopAddFrame;
    @BindView(R.id.btn_pop_my_frames)
    public Button mBtnPopMyFrames;

    public View contentView;
    public Context context;
    public SettingListener listener;

    @BindView(R.id.btn_pop_help)
    public Button mBtnPopHelp;

    public User user;
    /**
     * Fixed at construction; later shows reload the user record but never look up a different id.
     */
    public final String userId;

    @SuppressLint("SetTextI18n")
    public SettingPopWindow(Context context, SettingListener listener) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_popwindow_setting, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // Window setup needs contentView already inflated, and bindUserInfo needs the bound views
        // and the loaded user, so these steps keep this order.
        configureWindow();

        userId = PrefsHelper.getInstance(this.context).getUserId();
        user = DBManager.getInstance().queryUser(userId);
        bindUserInfo();
    }

    // Builds the customer service chat address with the user's details as parameters
    public final String buildChatUrl() {
        String c1_p = FrameMerger.encode("c1") + "=";
        String c1_v = FrameMerger.encode(String.valueOf(user.getLoginMail()));
        String c2_p = FrameMerger.encode("c2") + "=";
        String c2_v = FrameMerger.encode(user.getFirstName() + " " + user.getLastName());
        String c3_p = FrameMerger.encode("c3") + "=";
        String c3_v = FrameMerger.encode(FrameMerger.getVersionName(context));
        String c4_p = FrameMerger.encode("c4") + "=";
        // c4 carries what DBManager.getAllFrameID returns for this user, c3 the version name and
        // c5 FastClickGuard's device info.
        String c4_v = FrameMerger.encode(DBManager.getInstance().getAllFrameID(user));
        String c5_p = FrameMerger.encode("c5") + "=";
        String c5_v = FrameMerger.encode(FastClickGuard.getDeviceInfo());

        // Parameters are appended in fixed order c1 to c5, each as name=value joined by &, with
        // the sign parameter last.
        String url = "https://yzf.qq.com/xv/web/static/chat/index.html?" + c1_p + c1_v + "&"
                + c2_p + c2_v + "&" + c3_p + c3_v + "&" + c4_p + c4_v + "&" + c5_p + c5_v + "&"
                + "sign=" + "CHAT_SIGN_PLACEHOLDER";
        return url;
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Anim_BottomDialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
    }

    public final void bindUserInfo() {

        // Version, email and name are read from the current user field, so a caller must load user
        // before calling this.
        mTvHomePopVersion.setText(FrameMerger.getVersionName(context));
        mBtnPopEmail.setText(user.getLoginMail());
        mBtnPopNickname.setText(user.getFirstName() + " " + user.getLastName());
        mTvHomePopVersion.setText(FrameMerger.getVersionName(context));
    }


    @OnClick({R.id.btn_pop_person, R.id.btn_pop_exit, R.id.btn_pop_nickname, R.id.btn_pop_email,
            R.id.btn_pop_add_frame, R.id.btn_pop_my_frames, R.id.btn_pop_help, R.id.btn_home_pop_cancel})
    public void onViewClicked(View view) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_home_pop_cancel:
                dismiss();
                break;
            case R.id.btn_pop_person:
            // Person, email and nickname rows share one branch and all open the profile screen.
            case R.id.btn_pop_email:
            case R.id.btn_pop_nickname:
                dismiss();
                Intent intent = new Intent(context, UserInfoActivity.class);
                context.startActivity(intent);
                break;
            case R.id.btn_pop_exit:
                dismiss();
                // Logout is not handled here; the listener supplied to the constructor decides
                // what happens, and it is called after the sheet closes.
                listener.onExitClicked();
                break;
            case R.id.btn_pop_add_frame: {
                dismiss();
                Intent addFrameIntent = new Intent(context, AddFrameActivity.class);
                context.startActivity(addFrameIntent);
                break;
            }
            case R.id.btn_pop_my_frames: {
                dismiss();
                Intent framesIntent = new Intent(context, MyFrameActivity.class);
                context.startActivity(framesIntent);
                break;
            }
            case R.id.btn_pop_help:
                dismiss();
                // The chat address is built at click time from the user loaded by the latest show,
                // then passed as the url extra with the localized help text as title.
                String url = buildChatUrl();
                Intent chatIntent = new Intent(context, WebShowActivity.class);
                chatIntent.putExtra("url", url);
                chatIntent.putExtra("title", context.getString(R.string.help));
                context.startActivity(chatIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Reloading on each show picks up profile changes made while the sheet was hidden, before
        // the text is rebound.
        user = DBManager.getInstance().queryUser(userId);
        bindUserInfo();
    }

    public interface SettingListener {
        void onExitClicked();
    }
}
