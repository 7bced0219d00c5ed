/*
 * Bottom-anchored, full-width action menu for one Frame, offering edit name, remove, renew, copy
 * email and cancel. The constructor inflates and binds the layout at once, so setFrame can be
 * called before show. setFrame stores the Frame and shows the email row only when the Frame has an
 * email. Clicks dispatch on view id: the three actions pass the stored Frame to
 * FrameActionListener and then dismiss. Copying the email keeps the menu open, and cancel just
 * dismisses.
 */
package com.obralia.frame.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.frame.R;
import com.obralia.frame.db.Frame;

import unnamed.FastClickGuard;
import unnamed.FrameMerger;

public class FramePopWindow extends AppCompatDialog {


    @BindView(R.id.tv_frame_mail)
    public TextView mTvFrameMail;
    @BindView(R.id.ll_frame_pop_name)
    public LinearLayout mLlFramePopName;
    @BindView(R.id.rl_frame_pop_remove)
    public LinearLayout mRlFramePopRemove;
    @BindView(R.id.frame_pop_renewal)
    public LinearLayout mFramePopRenewal;
    @BindView(R.id.btn_frame_pop_cancel)
    public Button mBtnFramePopCancel;
    /**
     * Set by setFrame and read by every listener action and by the copy branch, so it must be set
     * before the menu is shown.
     */
    public Frame frame;

    public Context context;
    public View contentView;
    public FrameActionListener listener;

    @SuppressLint("SetTextI18n")
    public FramePopWindow(Context context,
                          FrameActionListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_frame_pop_menu, null);
        setContentView(contentView);
        // Binds against the inflated contentView directly, so the annotated fields are filled as
        // soon as the constructor returns.
        ButterKnife.bind(this, contentView);
        applyWindowStyle();
    }

    public final void applyWindowStyle() {
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding together with a MATCH_PARENT width lets the menu span the full screen
        // width at the bottom, while its height follows its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_menu_animation);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
    }


    public void setFrame(Frame frame) {
        this.frame = frame;
        // With no email, the name row takes the plain background and the email row is hidden.
        // Otherwise the name row gets the top variant and the address is shown. frame must not be
        // null, since getEmail is called on it directly.
        if (TextUtils.isEmpty(frame.getEmail())) {
            mLlFramePopName.setBackgroundResource(R.drawable.background_pop_popu);
            mLlEmail.setVisibility(View.GONE);
        } else {
            mLlFramePopName.setBackgroundResource(R.drawable.background_pop_popu_top);
            mLlEmail.setVisibility(View.VISIBLE);
            mTvFrameMail.setText(this.frame.getEmail());
        }
    }

    @OnClick({R.id.ll_frame_pop_name, R.id.rl_frame_pop_remove, R.id.btn_frame_pop_cancel, R.id.tv_frame_mail, R.id.frame_pop_renewal})
    public void onViewClicked(View view) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        // The listener is called without a null check, so a FrameActionListener must be passed to
        // the constructor for the edit, remove and renew entries.
        switch (view.getId()) {
            // 编辑昵称
            case R.id.ll_frame_pop_name:
                listener.onEditName(frame);
                dismiss();
                break;
            // 移除
            case R.id.rl_frame_pop_remove:
                listener.onRemove(frame);
                dismiss();
                break;
            // 取消
            case R.id.btn_frame_pop_cancel:
                dismiss();
                break;
            // 续费
            case R.id.frame_pop_renewal:
                listener.onRenew(frame);
                dismiss();
                break;
            // 复制邮箱
            case R.id.tv_frame_mail:
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                String email = frame.getEmail();
                // The clip carries the label "FrameEmail" and the raw address. This branch does
                // not dismiss, so the menu stays open behind the toast.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("FrameEmail", email));
                FrameMerger.showToast(context, context.getString(R.string.copy_frame_mail), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Bound like the other fields; setFrame toggles its visibility.
     */
    @BindView(R.id.ll_email)
    public LinearLayout mLlEmail;

    public interface FrameActionListener {
        // 移除
        void onRemove(Frame frame);

        // 编辑昵称
        void onEditName(Frame frame);

        // 续费
        void onRenew(Frame frame);
    }
}
