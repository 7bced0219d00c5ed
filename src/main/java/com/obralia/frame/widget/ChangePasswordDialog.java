/*
 * Collects an old password, a new password and its confirmation, and hands them to
 * OnPasswordChangeListener after local checks. Each show clears all three fields and focuses the
 * old-password field. On OK the untrimmed texts are checked in order. Old and new must both pass
 * InputValidator.isValidPassword, the new must differ from the old, and the confirmation must
 * equal the new. The first failing check shows its toast and the dialog stays open; dismiss hides
 * the keyboard for all three fields.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.frame.R;

import unnamed.FastClickGuard;
import unnamed.FrameMerger;
import unnamed.InputValidator;

public class ChangePasswordDialog extends AppCompatDialog {
    public Context context;
    public OnPasswordChangeListener listener;
    @BindView(R.id.et_old_psw)
    public EditText mEtOldPsw;
    @BindView(R.id.et_new_psw)
    public EditText mEtNewPsw;
    @BindView(R.id.et_confirm_psw)
    public EditText mEtConfirmPsw;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;
    @BindView(R.id.tv)
    public TextView mTv;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    public ChangePasswordDialog(@NonNull Context context) {
        super(context, R.style.App_Dialog);
        this.context = context;
    }

    /**
     * Must be called before OK is pressed, since the OK branch calls the listener without a null
     * check.
     */
    public void setListener(@NonNull OnPasswordChangeListener listener) {
        this.listener = listener;
    }

    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The fields are cleared on show, so this normally places the cursor at 0.
        editText.setSelection(editText.getText().toString().trim().length());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden once per field, each with its own window token.
        imm.hideSoftInputFromWindow(mEtOldPsw.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtNewPsw.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtConfirmPsw.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_change_password, null));
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Returns without acting when FastClickGuard.isFastClick() reports true.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The texts are not trimmed, so leading or trailing spaces count as part of each
                // password.
                String oldPwd = mEtOldPsw.getText().toString();
                String newPwd = mEtNewPsw.getText().toString();
                String confirmPwd = mEtConfirmPsw.getText().toString();
                // One toast covers a failure of either the old or the new password.
                if (!InputValidator.isValidPassword(oldPwd) || !InputValidator.isValidPassword(newPwd)) {
                    FrameMerger.showToast(context, context.getString(R.string.newpwd_err_tip), Toast.LENGTH_SHORT);
                } else if (oldPwd.equals(newPwd)) {
                    FrameMerger.showToast(context, context.getString(R.string.new_old_pwd_same_err_tip), Toast.LENGTH_SHORT);
                } else if (!newPwd.equals(confirmPwd)) {
                    FrameMerger.showToast(context, context.getString(R.string.password_inconsistent_tip), Toast.LENGTH_SHORT);
                } else {
                    // confirmPwd equals newPwd at this point, since the previous branch rejected
                    // any difference.
                    listener.onPasswordChanged(oldPwd, newPwd, confirmPwd);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        // super.show() must run first, because on first show it calls onCreate, which binds the
        // fields cleared below.
        super.show();
        // Clearing on every show means text from an earlier opening is never shown again.
        mEtOldPsw.setText("");
        mEtNewPsw.setText("");
        mEtConfirmPsw.setText("");
        focusEditText(mEtOldPsw);
    }

    public interface OnPasswordChangeListener {
        void onPasswordChanged(String oldPsw, String newPsw, String confirmPsw);
    }

}
