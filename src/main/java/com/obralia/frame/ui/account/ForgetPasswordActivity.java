/*
 * Password reset screen that takes an email address, checks it locally, and asks the presenter to
 * send a reset mail. While the request runs a loading indicator shows. On success the input panel
 * is swapped for a tip panel whose text starts with the submitted address in a highlight colour.
 * On an error the indicator is hidden and the error is handed to ErrorHandler. Each resume refills
 * the field with the last saved username.
 */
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
import com.obralia.frame.R;

import unnamed.ErrorHandler;
import unnamed.FastClickGuard;
import unnamed.ForgetPasswordPresenter;
import unnamed.ForgetPasswordView;
import unnamed.InputValidator;
import unnamed.PrefsHelper;

public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordView {


    @BindView(R.id.back)
    public Button mBack;

    @BindView(R.id.ll)
    public LinearLayout mLl;

    @BindView(R.id.et_user_name)
    public EditText mEtUserName;

    /*
     *  找回密码
     */
    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;
    @BindView(R.id.tv_ok)
    public TextView mTvOk;
    @BindView(R.id.reset_password_input)
    public LinearLayout mResetPasswordInput;

    /*
     * 邮箱提示布局
     */
    @BindView(R.id.tip_title)
    public TextView mTipTitle;
    @BindView(R.id.tip_content)
    public TextView mTipContent;
    @BindView(R.id.tip_back)
    public TextView mTipBack;
    @BindView(R.id.reset_password_tip)
    public LinearLayout mResetPasswordTip;

    public ForgetPasswordPresenter presenter;
    /**
     * Set by submitEmail and read back in onResetEmailSent, so the tip shows the address that was
     * actually sent.
     */
    public String email;

    @Override
    public void initData() {
        presenter = new ForgetPasswordPresenter(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // The tip panel stays hidden until the presenter reports that the mail was sent.
        mResetPasswordTip.setVisibility(View.GONE);
    }

    public final void submitEmail() {
        email = mEtUserName.getText().toString().trim();

        // An empty or badly formed address only shows a warning. No loading indicator appears and
        // no request is made.
        if (TextUtils.isEmpty(email) || !InputValidator.isEmail(email)) {
            showWarning(this, getString(R.string.Incorrect_mailbox_please_check_your_emal));
            return;
        }

        showLoading();
        presenter.sendResetEmail(email);
    }

    public final SpannableStringBuilder highlightMatch(String match, String allText) {

        SpannableStringBuilder builder = new SpannableStringBuilder(allText);

        ForegroundColorSpan matchSpan =
                new ForegroundColorSpan(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_link));

        ForegroundColorSpan alarmSpan =
                new ForegroundColorSpan(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.color_tip_text));
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a span's end take on that span's colour.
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
        // Each resume overwrites whatever the user had typed with the stored username, then puts
        // the cursor at its end.
        focusEditText(mEtUserName);
        mEtUserName.setText(PrefsHelper.getInstance(this).getLastUsername());
        mEtUserName.setSelection(mEtUserName.getText().toString().length());
    }

    @OnClick({R.id.back, R.id.tv_cancel, R.id.tv_ok,
            R.id.tip_back})
    public void onViewClicked(View view) {
        // Taps that FastClickGuard judges too close together are dropped before the id is checked.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
            // The back button, the cancel text and the tip's back link all close the screen,
            // whichever panel is showing.
            case R.id.tip_back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                submitEmail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResetEmailSent() {
        hideLoading();
        // The string resource is appended directly after the address, so the highlight ends
        // exactly where the resource text begins.
        mTipContent.setText(highlightMatch(email, (email + getString(R.string.pleaseFollowTheStepsInTheMailForTheRest))));
        mResetPasswordInput.setVisibility(View.GONE);
        mResetPasswordTip.setVisibility(View.VISIBLE);
    }
}
