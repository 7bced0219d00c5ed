/*
 * Shows a dialog for editing a user's first and last name and reports accepted values through
 * OnNicknameChangeListener. showUserInfo shows the dialog, fills both fields from the User and
 * focuses the first-name field. On OK both names are trimmed and checked with
 * InputValidator.isValidUsername, first name before last name. The first failing check shows its
 * own toast and keeps the dialog open. Only when both pass does the listener get the names and the
 * dialog close, hiding the keyboard for both fields.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.frame.R;
import com.obralia.frame.db.User;

import unnamed.FastClickGuard;
import unnamed.FrameMerger;
import unnamed.InputValidator;

public class ChangeNicknameDialog extends AppCompatDialog {
    public Context context;
    public OnNicknameChangeListener listener;
    @BindView(R.id.et_first_name)
    public EditText mEtFirstName;
    @BindView(R.id.et_last_name)
    public EditText mEtLastName;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;

    public ChangeNicknameDialog(@NonNull Context context) {
        super(context, R.style.App_Dialog);
        this.context = context;
    }

    /**
     * Must be called before OK is pressed, since the OK branch calls the listener without a null
     * check.
     */
    public void setListener(@NonNull OnNicknameChangeListener listener) {
        this.listener = listener;
    }

    public void showUserInfo(User user) {
        // show() comes first because on first show it runs onCreate, which binds the fields
        // written on the next lines.
        show();
        mEtFirstName.setText(user.getFirstName());
        mEtLastName.setText(user.getLastName());
        focusEditText(mEtFirstName);
    }

    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Moves the cursor to the trimmed length; for example "Ana " (4 characters) puts it at
        // index 3, after the a.
        editText.setSelection(editText.getText().toString().trim().length());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden once per field, each with its own window token.
        imm.hideSoftInputFromWindow(mEtFirstName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtLastName.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_change_nickname, null));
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
                String firstName = mEtFirstName.getText().toString().trim();
                String lastName = mEtLastName.getText().toString().trim();
                // Checks run in order, so when both names fail only the first-name toast appears.
                if (!InputValidator.isValidUsername(firstName)) {
                    FrameMerger.showToast(context, context.getString(R.string.firstname_err_tip), Toast.LENGTH_SHORT);
                } else if (!InputValidator.isValidUsername(lastName)) {
                    FrameMerger.showToast(context, context.getString(R.string.lastname_err_tip), Toast.LENGTH_SHORT);
                } else {
                    // The listener receives the trimmed values, not the raw field text.
                    listener.onNicknameChanged(firstName, lastName);
                    dismiss();
                }
                break;
        }
    }

    public interface OnNicknameChangeListener {
        void onNicknameChanged(String newFirstName, String newLastName);
    }

}
