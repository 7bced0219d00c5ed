/*
 * Runs the account registration screen. initView binds the layout, initPresenter creates and
 * attaches a RegisterPresenter, and clicks arrive in onViewClicked. The user must first toggle the
 * agreement checkbox, which flips the agreed flag and the selected state of the register button.
 * attemptRegister checks the form fields in a fixed order and stops at the first failure with a
 * toast; otherwise it shows a loading indicator and passes the values to the presenter. The
 * RegisterView callbacks then finish the flow: onRegisterSuccess saves the user name and closes
 * the screen, while showError hands the exception to ErrorHandler, and both hide the loading
 * indicator.
 */
package com.obralia.frame.ui.account;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.BaseActivity;
import com.obralia.frame.R;
import com.obralia.frame.WebShowActivity;

import unnamed.PrefsHelper;
import unnamed.ErrorHandler;
import unnamed.FastClickGuard;
import unnamed.InputValidator;
import unnamed.RegisterPresenter;
import unnamed.RegisterView;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements RegisterView {
    /**
     * Holds the trimmed address from the latest attemptRegister call; onRegisterSuccess saves
     * whatever value this field holds when it runs.
     */
    public String userName;
    public RegisterPresenter presenter;
    /**
     * Starts false on each new instance and changes only through the checkbox click;
     * attemptRegister refuses to continue while it is false.
     */
    public boolean agreed = false;//是否同意用户协议
    @BindView(R.id.back)
    public Button mBack;//返回键
    @BindView(R.id.et_user_name)
    public EditText mEtUserName;   //用户名输入
    @BindView(R.id.et_psw)
    public EditText mEtPsw;    //登录密码
    @BindView(R.id.et_confirm_psw)
    public EditText mEtConfirmPsw; //确认密码
    @BindView(R.id.et_first_name)
    public EditText mEtFirstName;  //名字
    @BindView(R.id.et_last_name)
    public EditText mEtLastName;   //姓
    @BindView(R.id.checked_state)
    public Button mCheckedState;   //勾选状态
    @BindView(R.id.tv_already_read)
    public TextView mTvAlreadyRead; //“已阅读”提示文字
    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;
    @BindView(R.id.tv_register)
    public TextView mTvRegister;   //注册按钮



    /**
     * The stored name comes from the field set in attemptRegister, not from the edit text, so
     * later edits to the input do not change what is saved.
     */
    @Override
    public void onRegisterSuccess() {
        hideLoading();
        String strInfo = getString(R.string.Register_Success);
        showToast(this, strInfo, Toast.LENGTH_LONG);
        //注册成功后保存用户名
        PrefsHelper.getInstance(this).saveUserName(userName);
        //结束注册页
        finish();
    }

    @Override
    public void initPresenter() {
        // Must run before any click reaches attemptRegister, which calls presenter.register
        // without a null check.
        presenter = new RegisterPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        // bind has to follow setContentView so the views exist, and setupAgreementText has to
        // follow bind because it writes to mTvAlreadyRead.
        ButterKnife.bind(this);
        setupAgreementText();
    }

    /**
     * 设置用户协议文本
     */
    public final void setupAgreementText() {
        // Both link phrases must appear verbatim in this text, because their ranges below are
        // found with indexOf.
        String fullText = getString(R.string.IHaveReadAndAgreeToThePrivacyPolicyAndTermsOfService);
        SpannableString spannableString = new SpannableString(fullText);

        // 设置隐私协议可点击
        String privacyText = getString(R.string.PrivacyPolicy);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebShowActivity with the page address and the title passed in the url and
                // title extras.
                String url = getString(R.string.PrivacyPolicyUrl);
                Intent intent = new Intent(RegisterActivity.this, WebShowActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.PrivacyPolicyTitle));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline from the paint; the next two
                // lines then override both.
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 设置无下划线
                ds.setColor(getResources().getColor(R.color.color_link)); // 设置文本颜色
            }
        };
        // The span covers the first occurrence of privacyText in fullText. For example, a start
        // at 5 and a length of 6 gives [5, 11). EXCLUSIVE_INCLUSIVE means text inserted at the end
        // is added to the span.
        spannableString.setSpan(privacySpan, fullText.indexOf(privacyText), fullText.indexOf(privacyText) + privacyText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置用户协议可点击
        String termsText = getString(R.string.TermsOfService);
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = getString(R.string.TermsOfServiceUrl);
                Intent intent = new Intent(RegisterActivity.this, WebShowActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.TermsOfServiceTitle));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 设置无下划线
                ds.setColor(getResources().getColor(R.color.color_link)); // 设置文本颜色
            }
        };
        spannableString.setSpan(termsSpan, fullText.indexOf(termsText), fullText.indexOf(termsText) + termsText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Log.i(TAG,"UserAgreement: " + spannableString.toString());
        mTvAlreadyRead.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the phrases
        // would only show the link colour.
        mTvAlreadyRead.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 尝试执行注册请求
     */
    public final void attemptRegister() {
        // Only the two password fields are left untrimmed, so leading or trailing spaces count
        // toward validation and toward the equality check.
        userName = mEtUserName.getText().toString().trim();
        String password = mEtPsw.getText().toString();
        String confirmPSw = mEtConfirmPsw.getText().toString();
        String firstName = mEtFirstName.getText().toString().trim();
        String lastName = mEtLastName.getText().toString().trim();
        // The checks run in this order and the first failure returns. For example, a user who has
        // not agreed sees only the agreement message, even if every field is empty.
        if (!agreed) {
            String strInfo = getString(R.string.YouNeedReadAndAgreeToThePrivacyPolicyAndTermsOfService);
            showToast(this, strInfo, Toast.LENGTH_SHORT);
            return;
        }

        // An empty address is rejected before the validator is called; input made only of spaces
        // trims to empty and is rejected here.
        if (TextUtils.isEmpty(userName) || !InputValidator.isEmail(userName)) {
            String strInfo = getString(R.string.Incorrect_mailbox_please_check_your_emal);
            showToast(this, strInfo, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password) || !InputValidator.isValidPassword(password)) {
            String strInfo = getString(R.string.Incorrect_password_please_check_your_password);
            showToast(this, strInfo, Toast.LENGTH_SHORT);
            return;
        }
        // The raw strings are compared with equals, so "abc" and "abc " count as different.
        if (TextUtils.isEmpty(confirmPSw) || !confirmPSw.equals(password)) {
            String strInfo = getString(R.string.The_passwords_entered_are_inconsistent_please_check_your_password);
            showToast(this, strInfo, Toast.LENGTH_SHORT);
            return;
        }
        // First and last names are trimmed, but emptiness is not checked here; that case is left
        // to isValidUsername.
        if (!InputValidator.isValidUsername(firstName)) {
            String strInfo = getString(R.string.FirstNamesMustMe1To20CharactersLong);
            showToast(this, strInfo, Toast.LENGTH_LONG);
            return;
        }
        if (!InputValidator.isValidUsername(lastName)) {
            String strInfo = getString(R.string.LastNamesMustMe1To20CharactersLong);
            showToast(this, strInfo, Toast.LENGTH_LONG);
            return;
        }
        // The loading indicator appears only after every check has passed; onRegisterSuccess or
        // showError hides it again.
        showLoading();
        presenter.register(userName, password, firstName, lastName);
    }

    @Override
    public void showError(FrameSdkException e) {
        hideLoading();
        ErrorHandler.handle(this, e);
    }

    @Override
    public void onResume() {
        super.onResume();
        focusEditText(mEtUserName);
    }


    @OnClick({R.id.back, R.id.tv_cancel, R.id.tv_register, R.id.checked_state,})
    public void onViewClicked(View view) {
        // Returns before the switch, so a rejected fast click also leaves the agreement toggle
        // unchanged.
        if (FastClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.checked_state:
                // Each click flips the flag, and both the drawable and the register button's
                // selected state are set from the new value, so all three stay in step.
                agreed = !agreed;
                view.setBackground(getResources().getDrawable(agreed ? R.mipmap.ic_register_checket : R.mipmap.ic_register_uncheck));
                if (agreed) {
                    mTvRegister.setSelected(true);
                }
                else {
                    mTvRegister.setSelected(false);
                }
                break;
            case R.id.tv_register:
                attemptRegister();
                break;
        }
    }
}
