/*
 * Shows a dialog for editing a frame's nickname and reports the new name through
 * OnNameChangeListener. The caller sets the frame and the listener, then calls show, which fills
 * the text field from frame.getNickname() and focuses it with the keyboard requested. Pressing OK
 * trims the text. A non-empty result is passed with the frame to the listener and the dialog
 * closes; an empty one shows an error toast and the dialog stays open. dismiss hides the soft
 * keyboard before closing.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obralia.frame.db.Frame;

import unnamed.FastClickGuard;
import unnamed.FrameMerger;

public class ChangeFrameNameDialog extends AppCompatDialog {
    /**
     * Kept to inflate the layout, to read the error string and to reach the input method service
     * in dismiss.
     */
    public Context context;
    public ChangeFrameNameDialog.OnNameChangeListener listener;
    /**
     * Must be set before show, because show reads its nickname without a null check.
     */
    public Frame frame;
    @BindView(R.id.et_name)
    public EditText mEtName;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_ok)
    public Button mBtnOk;

    public ChangeFrameNameDialog(@NonNull Context context) {
        super(context, R.style.App_Dialog);
        this.context = context;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    /**
     * Must be called before OK is pressed, since the OK branch calls the listener without checking
     * it.
     */
    public void setListener(@NonNull OnNameChangeListener listener) {
        this.listener = listener;
    }

    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The cursor goes to the length of the trimmed text; for example "Attic  " (7 characters)
        // trims to 5, so the cursor lands after the c, before the trailing spaces.
        editText.setSelection(editText.getText().toString().trim().length());
        // Asks the window to show the soft keyboard so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token to close the keyboard; mEtName is bound only in onCreate,
        // so this expects the dialog to have been shown at least once.
        imm.hideSoftInputFromWindow(mEtName.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_change_frame_name, null));
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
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
                // Trimming makes an all-space entry count as empty and turns "  Attic " into
                // "Attic".
                String name = mEtName.getText().toString().trim();
                // Any non-empty name is accepted
                if (TextUtils.isEmpty(name)) {
                    FrameMerger.showToast(context, context.getString(R.string.frame_nickname_err_tip), Toast.LENGTH_SHORT);
                } else {
                    listener.onNameChanged(frame, name);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        // On first show, super.show() runs onCreate, which binds mEtName, so the field can only be
        // filled after this call.
        super.show();
        mEtName.setText(frame.getNickname());
        focusEditText(mEtName);
    }

    public interface OnNameChangeListener {
        void onNameChanged(Frame frame, String newName);
    }
}
