/*
 * Dialog pinned to the top of the screen whose title is built from a count. The constructor
 * inflates the layout, installs it, binds the icon and title through ButterKnife and then styles
 * the window, so the views exist before the dialog is ever shown. showWithCount displays the
 * dialog and fills the title.
 */
package com.obralia.frame.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralia.frame.R;

public class NotifyPopWindow extends AppCompatDialog {

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    public View contentView;
    public Context context;

    @SuppressLint("SetTextI18n")
    public NotifyPopWindow(Context context) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_popwindow_notify, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // Must follow inflation, because configureWindow marks contentView focusable and would
        // fail on a null view.
        configureWindow();
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Anim_Alpha);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
    }

    @SuppressLint("StringFormatInvalid")
    public void showWithCount(int count) {

        this.show();

        // The count is turned into a String before formatting, so the placeholder receives text
        // rather than an int; the text is set after show(), on views already bound in the
        // constructor.
        mTvTitle.setText(String.format(context.getString(R.string.group_chat_permission_tips_new), count + ""));
    }
}
