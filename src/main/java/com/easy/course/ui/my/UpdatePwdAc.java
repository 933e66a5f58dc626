/*
 * An Android screen changes or resets an account password using a phone number, an SMS
 * verification code and a new password. onCreate binds the views and reads a ResetPwdParams from
 * the launching Intent, falling back to the UPDATE_PWD SMS type; that object's SMS type then picks
 * both the title and which UserDao request the submit button sends. Text watchers keep the
 * selected state of the send and submit buttons in step with the fields as the user types. Sending
 * a code stores the mobile and a server token in params and starts a 60-second countdown that
 * locks the send button. Submitting stores the mobile, code and password, and on a zero response
 * code shows a dialog whose dismissal closes the screen.
 */
package com.easy.course.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.ResetPwdParams;
import com.easy.course.entity.SmsBean;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.utils.ToastUtils;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class UpdatePwdAc extends Activity {
    /**
     * Intent extra key shared by goUpdatePwdAc, which writes it, and onCreate, which reads it
     * back.
     */
    private static final String SMS_TYPE_PARAM = "UpdatePwdAc.SmsType";
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.account_txt)
    EditText accountTxt;
    @BindView(R.id.is_close_iv)
    ImageView isCloseIv;
    @BindView(R.id.sms_code_txt)
    EditText smsCodeTxt;
    @BindView(R.id.send_sms_btn)
    TextView sendSmsBtn;
    @BindView(R.id.pwd_txt)
    EditText pwdTxt;
    @BindView(R.id.is_show_password_iv)
    ImageView isShowPasswordIv;
    @BindView(R.id.reset_btn)
    TextView resetBtn;
    /**
     * Single-button dialog used for validation messages; the request callbacks replace it with a
     * fresh instance before showing their results.
     */
    private NormalDialog dialog;
    /**
     * Request state carried through the screen: its SMS type picks the title and the endpoint, and
     * doSendSms and the submit methods write the mobile, token, code and password into it before
     * each call.
     */
    private ResetPwdParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_update_pwd);
        // Binding has to come before initWidget and startInvoke, since both read the annotated
        // view fields.
        ButterKnife.bind(this);
        params = getIntent().getParcelableExtra(SMS_TYPE_PARAM);
        // A launch without this extra falls back to the update-password flow.
        if (params == null) {
            params = new ResetPwdParams(Constants.SmsType.UPDATE_PWD);
        }
        initWidget();
        startInvoke();
    }

    /**
     * Entry point for other screens; params can carry a preset SMS type and mobile that onCreate
     * and initWidget pick up.
     */
    public static void goUpdatePwdAc(Context ac, ResetPwdParams params) {
        Intent intent = new Intent(ac, UpdatePwdAc.class);
        intent.putExtra(SMS_TYPE_PARAM, params);
        ac.startActivity(intent);
    }

    /**
     * Any SMS type other than RESET_PWD, including the UPDATE_PWD default, gets the find_pwd
     * title.
     */
    private void startInvoke() {
        if (params.getSmsType() == Constants.SmsType.RESET_PWD) {
            titleText.setText(getText(R.string.reset_pwd));
        } else {
            titleText.setText(getText(R.string.find_pwd));
        }
    }

    private void initWidget() {
        dialog = new NormalDialog(this);
        // The prefill happens before the watchers are attached, so no watcher runs for it; that is
        // why resetBtn and smsBtn are called directly right after.
        if (!TextUtils.isEmpty(params.getMobile())) {
            accountTxt.setText(params.getMobile());
        }
        resetBtn();
        smsBtn();
        accountTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the account has text. An account edit can change
                // both buttons, so both are refreshed.
                if (accountTxt.getText().toString().length() > 0) {
                    isCloseIv.setVisibility(View.VISIBLE);
                } else {
                    isCloseIv.setVisibility(View.GONE);
                }
                resetBtn();
                smsBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Password and code edits refresh only the submit button, because smsBtn depends on the
        // account alone.
        pwdTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        smsCodeTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The send button looks active only when the account is exactly 11 characters long; for
     * example, 10 digits leaves it unselected. Selection changes appearance only, and whether it
     * can be clicked is governed by setClickable.
     */
    private void smsBtn() {
        sendSmsBtn.setSelected(accountTxt.getText().toString().length() == 11);
    }

    /**
     * The submit button is selected only when account, password and code are all non-empty.
     * Whitespace counts as content here, unlike the trimmed checks in the submit methods.
     */
    private void resetBtn() {
        if (accountTxt.getText().toString().length() > 0
                && pwdTxt.getText().toString().length() > 0 && smsCodeTxt.getText().toString().length() > 0) {
            resetBtn.setSelected(true);
        } else {
            resetBtn.setSelected(false);
        }
    }

    @OnClick({R.id.is_close_iv, R.id.send_sms_btn, R.id.is_show_password_iv, R.id.reset_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.is_close_iv:
                // Clearing the text fires the account watcher, which hides this icon and refreshes
                // both buttons.
                accountTxt.setText(GAPP.Empty);
                break;
            case R.id.send_sms_btn:
                doSendSms();
                break;
            case R.id.is_show_password_iv:
                // The toggle state lives in the icon's selected flag: selected shows the password
                // as plain text, unselected masks it.
                isShowPasswordIv.setSelected(!isShowPasswordIv.isSelected());
                if (isShowPasswordIv.isSelected()) {
                    pwdTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // The cursor is put back at the end of the text after the transformation
                    // method changes.
                    pwdTxt.setSelection(pwdTxt.getText().toString().length());
                } else {
                    pwdTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdTxt.setSelection(pwdTxt.getText().toString().length());
                }
                break;
            case R.id.reset_btn:
                // Submit routes on the same SMS type as the title: RESET_PWD goes to
                // resetPassword, and every other type goes to updatePassword.
                if (params.getSmsType() == Constants.SmsType.RESET_PWD) {
                    doResetPwd();
                } else {
                    doUpdatePwd();
                }
                break;
        }
    }

    /**
     * Validates mobile, code and password in that order and stops at the first empty one with a
     * dialog. Mobile and code are trimmed, but the password is sent as typed and is also copied
     * into the confirmation field, since the screen has only one password input.
     */
    private void doUpdatePwd() {
        String mobile = accountTxt.getText().toString().trim();
        String smsCode = smsCodeTxt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            dialog.showSingle("请填写手机号", getResources().getString(R.string.ok), null);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            dialog.showSingle("请填写验证码", getResources().getString(R.string.ok), null);
            return;
        }
        String password = pwdTxt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            dialog.showSingle("请填写密码", getResources().getString(R.string.ok), null);
            return;
        }
        params.setMobile(mobile);
        params.setCode(smsCode);
        params.setPassword(password);
        params.setConfirmpwd(password);
        UserDao.getInstance().updatePassword(params, new ResCallBack<BaseBean<String>>(UpdatePwdAc.this) {
            @Override
            public void onCall(BaseBean<String> response, Call call, okhttp3.Response main) throws JSONException {
                // A new dialog instance is created for the result rather than reusing the field's
                // existing one.
                UpdatePwdAc.this.dialog = new NormalDialog(UpdatePwdAc.this);
                // Success is a non-null response with code 0, and dismissing its dialog finishes
                // the activity. A failure shows the server's desc, or a fallback text when the
                // response is null, and keeps the screen open.
                if (response != null && response.getCode() == 0) {
                    UpdatePwdAc.this.dialog.showSingle("密码已修改\n请重新登录", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                        @Override
                        public void selectResult(Boolean result) {
                            finish();
                        }
                    });
                } else {
                    UpdatePwdAc.this.dialog.showSingle(response != null ? response.getDesc() : "密码修改失败", getResources().getString(R.string.ok), null);
                }
            }
        });
    }

    /**
     * Same validation and field filling as doUpdatePwd; only the endpoint and the result texts
     * differ.
     */
    private void doResetPwd() {
        String mobile = accountTxt.getText().toString().trim();
        String smsCode = smsCodeTxt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            dialog.showSingle("请填写手机号", getResources().getString(R.string.ok), null);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            dialog.showSingle("请填写验证码", getResources().getString(R.string.ok), null);
            return;
        }
        String password = pwdTxt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            dialog.showSingle("请填写密码", getResources().getString(R.string.ok), null);
            return;
        }
        params.setMobile(mobile);
        params.setCode(smsCode);
        params.setPassword(password);
        params.setConfirmpwd(password);
        UserDao.getInstance().resetPassword(params, new ResCallBack<BaseBean<String>>(UpdatePwdAc.this) {
            @Override
            public void onCall(BaseBean<String> response, Call call, okhttp3.Response main) throws JSONException {
                UpdatePwdAc.this.dialog = new NormalDialog(UpdatePwdAc.this);
                if (response != null && response.getCode() == 0) {
                    UpdatePwdAc.this.dialog.showSingle("密码已重置\n请重新登录", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                        @Override
                        public void selectResult(Boolean result) {
                            finish();
                        }
                    });
                } else {
                    UpdatePwdAc.this.dialog.showSingle(response != null ? response.getDesc() : "密码重置失败", getResources().getString(R.string.ok), null);
                }
            }
        });
    }

    /**
     * The countdown runs 60 seconds and ticks once per second. Each tick shows the remaining whole
     * seconds, so 45800 ms displays 45, and keeps the send button unselected. onFinish restores
     * the label, selects the button and makes it clickable again, undoing what the success path of
     * doSendSms set.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long invertalTime) {
            sendSmsBtn.setText(invertalTime / 1000 + "秒");
            sendSmsBtn.setSelected(false);
        }

        @Override
        public void onFinish() {
            sendSmsBtn.setText("获取");
            sendSmsBtn.setSelected(true);
            sendSmsBtn.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the screen is destroyed.
        timer.cancel();
    }

    /**
     * Only checks that the trimmed mobile is non-empty. The send button is unselected before the
     * request so it does not look active while the request is pending.
     */
    private void doSendSms() {
        final String mobile = accountTxt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            dialog.showSingle(getResources().getString(R.string.input_user_name), getResources().getString(R.string.ok), null);
            return;
        }
        sendSmsBtn.setSelected(false);
        UserDao.getInstance().sendSms(params.getSmsType(), mobile, new ResCallBack<BaseBean<SmsBean>>(UpdatePwdAc.this) {

            @Override
            public void onCall(BaseBean<SmsBean> response, Call call, okhttp3.Response main) throws JSONException {
                // On code 0 the countdown starts, clicks are blocked until onFinish, and the
                // mobile and server token are saved into params for the later submit. Other codes
                // show a two-second toast and leave the button clickable but unselected until the
                // account is edited again.
                if (response.getCode() == 0) {
                    timer.start();
                    sendSmsBtn.setClickable(false);
                    params.setMobile(mobile);
                    params.setToken(response.getData().getToken());
                } else {
                    ToastUtils.show(UpdatePwdAc.this, "发送失败，请重试", 2000);
                }
            }
        });
    }
}
