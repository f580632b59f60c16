/*
 * Logs in with a phone number and a verification code by driving LoginPresenter and receiving its
 * results through the LoginView callbacks. Requesting a code calls presenter.sendVerifyCode;
 * sendAuthCode then stores the returned sms_token, focuses the code field and starts a 60-second
 * resend countdown. Logging in checks the phone number, the code, the sms_token outside debug
 * builds and the agreement selection before calling presenter.login, and loginSuccess finishes
 * back to MainActivity. presenter is set only in getPresenter; until then, a code request is
 * skipped without a message.
 */
package com.dorvivik.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.service.ServiceLocator;
import lib.core.base.util.AppInstallChecker;
import lib.core.presenter.BaseCallbackHandler;
import com.app.model.AppConfig;
import app.presenter.LoginPresenter;
import app.main.ui.view.LoginView;

import com.dorvivik.main.R;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;

/**
 * 普通的用手机号码+验证码登录的界面
 */
public class LoginWithPhoneActivity extends BaseActivity implements LoginView, View.OnClickListener {

    public ImageView ivTitleBack;
    public EditText etPhoneNumber;
    public TextView tvGetVerifyCode;
    public EditText etVerifyCode;
    public TextView tvLoginPhone;
    public TextView tvUserAgreement, tvPrivacyPolicy;//用户协议，隐私政策
    public LinearLayout llLoginPrivacyPolicy;
    /**
     * Token returned with the sent code; login passes it back together with the typed code, and
     * outside debug builds login is refused while it is empty.
     */
    public String sms_token;
    public LoginPresenter presenter;
    public BaseForm baseForm;
    /**
     * Only one countdown runs at a time: countTimer cancels the previous one, and onDestroy
     * cancels the last.
     */
    public CountDownTimer timer;
    public boolean isShow = false;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);

        ivTitleBack = findViewById(R.id.iv_login_back);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        tvGetVerifyCode = findViewById(R.id.tv_get_verify_code);
        etVerifyCode = findViewById(R.id.et_verify_code);
        tvLoginPhone = findViewById(R.id.tv_login_phone);
        llLoginPrivacyPolicy = findViewById(R.id.ll_login_privacy_policy);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);

        baseForm = (BaseForm) getParam();
        // The code field is made focusable here so that showSoftInputFromWindow can later move
        // focus to it.
        etVerifyCode.setFocusable(true);
        etVerifyCode.setFocusableInTouchMode(true);
        // The layout's selected state serves as the agreement checkbox; it starts unselected, and
        // login is refused until a click selects it.
        llLoginPrivacyPolicy.setSelected(false);
    }


    @Override
    public void addViewAction() {
        ivTitleBack.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        tvLoginPhone.setOnClickListener(this);
        llLoginPrivacyPolicy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The background only reflects whether any phone text exists; the get-code click
                // still validates the number itself.
                if (s.length() > 0) {
                    tvGetVerifyCode.setBackgroundResource(R.drawable.shape_login_blue_corner_13_bg);
                } else {
                    tvGetVerifyCode.setBackgroundResource(R.drawable.shape_login_gray_blue_corner_13_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This check runs only on code edits and also reads the phone field, so both must
                // be non-empty for the blue background.
                if (s.length() > 0 && (etPhoneNumber.getText().toString().length() > 0)) {
                    tvLoginPhone.setBackgroundResource(R.drawable.shape_login_blue_corner_8_bg);
                } else {
                    tvLoginPhone.setBackgroundResource(R.drawable.shape_login_gray_blue_corner_8_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        // Creates the presenter lazily on first use and returns the same instance afterwards.
        if (presenter== null ) presenter= new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void loginSuccess(UserB user) {
        // Opens the products index once if the refresh flag is set and then clears it, the same
        // steps LoginSelectActivity runs after a one-tap login.
        if (CardRuntimeData.getInstance().isRefresh()) {
            AppInstallChecker.openUrl("url://m/products/index");
            CardRuntimeData.getInstance().setRefresh(false);
        }
        CardRuntimeData.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
    }

    @Override
    public void sendAuthCode(VerifyCodeB verifyCodeB) {
        showToast("已发送");
        // Kept for onTvLoginPhoneClicked, which sends it along with the typed code.
        sms_token = verifyCodeB.getSms_token();
        showSoftInputFromWindow(etVerifyCode);
        countTimer();
    }

    public void showSoftInputFromWindow(EditText editText) {
        // Focus moves to the field first so that the soft keyboard opens for it; flag 0 adds no
        // extra show options.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void countTimer() {

        // A 60-second countdown with one-second ticks; the label shows whole seconds left, e.g.
        // 59500 ms gives 59. An earlier countdown is stopped first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerifyCode.setText("重发（" + millisUntilFinished / 1000 + "秒后）");
                tvGetVerifyCode.setBackgroundResource(R.drawable.shape_login_send_auth_code_bg);
                tvGetVerifyCode.setTextColor(getResources().getColor(R.color.white_normal));
                // Disabling clicks on every tick stops a second code request from starting during
                // the countdown; onFinish makes the button clickable again.
                tvGetVerifyCode.setClickable(false);
            }
            public void onFinish() {
                tvGetVerifyCode.setText("获取验证码");
                tvGetVerifyCode.setBackgroundResource(R.drawable.shape_login_blue_corner_13_bg);
                tvGetVerifyCode.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                onTvGetVerifyCodeClicked();
                break;
            case R.id.tv_login_phone://登录
                onTvLoginPhoneClicked();
                break;
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.ll_login_privacy_policy:
                llLoginPrivacyPolicy.setSelected(!llLoginPrivacyPolicy.isSelected());
                break;
            case R.id.tv_user_agreement://用户协议
                AppInstallChecker.openUrl("url://m/product_channels/reg_agreement");
                break;
            case R.id.tv_privacy_policy://隐私政策
                AppInstallChecker.openUrl("url://m/product_channels/privacy_agreement");
                break;
        }
    }

    public void onTvGetVerifyCodeClicked() {
        String phoneNumber = etPhoneNumber.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号");
            return;
        }

        // With no presenter yet or no network available, the tap does nothing and shows no
        // message.
        if (presenter != null && AppInstallChecker.isNetworkAvailable()) {
            presenter.sendVerifyCode(phoneNumber);
        }
    }

    public void onTvLoginPhoneClicked() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showToast("请输入验证码");
            return;
        }
        // In debug builds, login may proceed without a requested code and send a null or empty
        // sms_token; otherwise a missing token gets the same prompt as an empty code.
        if (!AppConfig.debug && TextUtils.isEmpty(sms_token)) {
            showToast("请输入验证码");
            return;
        }
        if (!llLoginPrivacyPolicy.isSelected()) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }

        presenter.login(phoneNumber, verifyCode, sms_token);


        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, which the button lacks while it is
        // detached.
        if (imm != null && tvLoginPhone.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(tvLoginPhone.getWindowToken(), 0);
        }
    }

    @Override
    public void logOut(UserB userB) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from updating views after the screen is destroyed.
        if (timer !=null){
            timer.cancel();
        }
    }
}
