package com.obralia.frame.ui.account;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorHandler;
import unnamed.FastClickGuard;
import unnamed.ForgetPasswordPresenter;
import unnamed.ForgetPasswordView;
import unnamed.InputValidator;
import unnamed.PrefsHelper;

/**
 * Password reset screen. It collects an email, asks the presenter to send a reset mail, then swaps
 * the input layout for the tip layout.
 */
public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordView {


    @BindView(2131296340)
    public Button mBack;

    @BindView(2131296524)
    public LinearLayout mLl;

    @BindView(2131296449)
    public EditText mEtUserName;

    /*
     *  找回密码
     */
    @BindView(2131296741)
    public TextView mTvCancel;
    @BindView(2131296761)
    public TextView mTvOk;
    @BindView(2131296613)
    public LinearLayout mResetPasswordInput;

    /*
     * 邮箱提示布局
     */
    @BindView(2131296719)
    public TextView mTipTitle;
    @BindView(2131296718)
    public TextView mTipContent;
    @BindView(2131296717)
    public TextView mTipBack;
    @BindView(2131296614)
    public LinearLayout mResetPasswordTip;

    public ForgetPasswordPresenter presenter;
    public String email;

    @Override
    public void initData() {
        presenter = new ForgetPasswordPresenter(this);
    }

    @Override
    public void initViews() {
        setContentView(2131492894);
        ButterKnife.bind(this);
        // The tip layout stays hidden until onResetEmailSent shows it.
        mResetPasswordTip.setVisibility(View.GONE);
    }

    public final void submitEmail() {
        // Kept in a field because onResetEmailSent highlights this same address in the tip text.
        email = mEtUserName.getText().toString().trim();

        // A blank or non-email value shows a warning and sends no request.
        if (TextUtils.isEmpty(email) || !InputValidator.isEmail(email)) {
            showWarning(this, getString(2131689491));
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("email", email);

        // Loading is hidden again in either onResetEmailSent or showError.
        showLoading();
        presenter.sendResetEmail(email);
    }

    public final SpannableStringBuilder highlightMatch(String match, String allText) {

        SpannableStringBuilder builder = new SpannableStringBuilder(allText);

        ForegroundColorSpan matchSpan =
                new ForegroundColorSpan(ContextCompat.getColor(ForgetPasswordActivity.this, 2131034169));

        ForegroundColorSpan alarmSpan =
                new ForegroundColorSpan(ContextCompat.getColor(ForgetPasswordActivity.this, 2131034167));
        // EXCLUSIVE_INCLUSIVE makes text appended at a span's end take that span's colour.
        builder.setSpan(matchSpan, allText.indexOf(match), allText.indexOf(match) + match.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(alarmSpan, allText.indexOf(match) + match.length(), allText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    @Override
    public void showError(FrameSdkException error) {
        hideLoading();
        ErrorHandler.handle(this, error);
    }

    @Override
    public void onResume() {
        super.onResume();
        focusEditText(mEtUserName);
        // Refilled from the last saved username on every resume. The cursor is placed at the end.
        mEtUserName.setText(PrefsHelper.getInstance(this).getLastUsername());
        mEtUserName.setSelection(mEtUserName.getText().toString().length());
    }

    @OnClick({2131296340, 2131296741, 2131296761,
            2131296717})
    public void onViewClicked(View view) {
        // Taps too close together are ignored here, in addition to the binding's own debouncing.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Back, tip back and cancel all just close the screen.
            case 2131296340:
            case 2131296717:
            case 2131296741:
                finish();
                break;
            case 2131296761:
                submitEmail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResetEmailSent() {
        hideLoading();
        // The email comes first in the text, so the highlight always starts at index 0.
        mTipContent.setText(highlightMatch(email, (email + getString(2131689660))));
        mResetPasswordInput.setVisibility(View.GONE);
        mResetPasswordTip.setVisibility(View.VISIBLE);
    }
}
