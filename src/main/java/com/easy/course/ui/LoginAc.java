/*
 * Login screen. If a session already exists, it jumps straight to the home activity; otherwise it
 * restores the last account name and marks the login button selected once both fields hold text.
 * Submitting sends the credentials through UserDao. On success it stores the user info and
 * preference flags, signs in to TUIKit with the returned uid and IM token, then runs TIMManager
 * autoLogin. Only after both succeed does it register any offline push token, start TaskService
 * and open home. A separate device-install request uses the stored is_submit_school flag to choose
 * the title, the school logo and the school-info prompt.
 */
package com.easy.course.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.DeviceInstallBean;
import com.easy.course.entity.ResetPwdParams;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.service.TaskService;
import com.easy.course.tim.thirdpush.ThirdPushTokenMgr;
import com.easy.course.tim.utils.APPLog;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.my.SubmitSchoolInfoAc;
import com.easy.course.ui.my.UpdatePwdAc;
import com.easy.course.utils.AppManager;
import com.easy.course.utils.SPUtils;
import com.easy.course.utils.WebHelper;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;
import com.flyco.systembar.SystemBarHelper;
import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class LoginAc extends Activity  {
    private final String TAG = LoginAc.class.getSimpleName();

    /**
     * The fields below are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and again after the binding's unbind runs.
     */
    @BindView(R.id.account_txt)
    EditText accountTxt;
    @BindView(R.id.pwd_txt)
    EditText pwdTxt;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.is_close_iv)
    ImageView isCloseIv;
    @BindView(R.id.is_show_password_iv)
    ImageView isShowPasswordIv;
    @BindView(R.id.fill_apply_info_tip_tv)
    TextView fillApplyInfoTipTv;
    @BindView(R.id.fill_apply_info_tv)
    Button fillApplyInfoTv;
    @BindView(R.id.layout_fill_school_info)
    LinearLayout layoutFillSchoolInfo;
    @BindView(R.id.cur_school_logo_iv)
    CircleImageView circleImageView;
    @BindView(R.id.login_title_tv)
    TextView loginTitleTv;
    /**
     * A single dialog instance, created in initWidget, shows every validation and error message on
     * this screen.
     */
    private NormalDialog dialog;
    @BindView(R.id.switch_tv)
    TextView switchTv;

    /**
     * 两次返回按钮退出app
     */
    private long mExitTime = 0;


    /**
     * The logged-in check runs before setContentView, so an existing session never inflates or
     * binds the layout. The return stops the rest of setup after finish().
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginManager.getInstance().isLogin()) {
            AppHomeActivity.goAppHomeAc(LoginAc.this);
            this.finish();
            return;
        }
        setContentView(R.layout.ac_login);
        ButterKnife.bind(this);
        // Binding must come first because the install check's asynchronous callback touches bound
        // views. initWidget also restores the account text before startInvoke attaches the
        // watchers, so that restored text does not run them.
        getIsInstalled();
        initWidget();
        startInvoke();
        // The environment switch is hidden, but its listener is still wired. Each tap flips GAPP's
        // debug flag and relabels the view to offer the opposite environment.
        switchTv.setVisibility(View.GONE);
        switchTv.setText(GAPP.instance().isDebug() ? "切换到生产环境" : "切换到测试环境");
        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GAPP.instance().setDebug(!GAPP.instance().isDebug());
                switchTv.setText(GAPP.instance().isDebug() ? "切换到生产环境" : "切换到测试环境");
            }
        });
    }

    private void initWidget() {
        // Restores the account name that a successful login saved under login_name, or an empty
        // string if none was saved.
        String name = (String) SPUtils.getKeepParam("login_name", "");
        accountTxt.setText(name);
        dialog = new NormalDialog(this);
        // Status-bar styling depends on API level: before Lollipop the bar gets dark mode plus a
        // black tint, and later versions use the immersive helper. Both paths then get
        // StatusBarUtil's light mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SystemBarHelper.setStatusBarDarkMode(this);
            SystemBarHelper.tintStatusBar(this, Color.BLACK, 0);
        } else {
            SystemBarHelper.immersiveStatusBar(this, 0);
        }
        StatusBarUtil.setLightMode(this);
        // Sets the button state once for the restored text, since the text watchers are only
        // attached later.
        loginBtn();
    }

    /**
     * Runs AppManager's killAllActivity first, then attaches both text watchers and colours part
     * of the school-info tip.
     */
    private void startInvoke() {
        AppManager.getInstance().killAllActivity();
        accountTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the account field has text. Tapping it empties
                // the field, which fires this watcher again and hides the icon.
                if (accountTxt.getText().toString().length() > 0) {
                    isCloseIv.setVisibility(View.VISIBLE);
                } else {
                    isCloseIv.setVisibility(View.GONE);
                }
                loginBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        pwdTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Password edits only refresh the button state, because the clear icon belongs to
                // the account field alone.
                loginBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        String fillApplyInfoTip = getString(R.string.fill_apply_info_tip);
        SpannableString spannableString = new SpannableString(fillApplyInfoTip);
        // Colours the tip from index 7 for the length of the seven-character literal, which covers
        // characters 7 to 13. The tip string therefore needs at least 14 characters, or setSpan
        // throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1CACBE")), 7, 7 + "没有加入易课邦".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fillApplyInfoTipTv.setText(spannableString);
    }

    /**
     * Styles the button through its selected state rather than enabled, so it stays clickable even
     * when empty. The check uses untrimmed text: two spaces in each field select the button, yet
     * login() trims them and shows the input_user_name dialog.
     */
    private void loginBtn() {
        if (accountTxt.getText().toString().length() > 0 &&
                pwdTxt.getText().toString().length() > 0) {
            loginBtn.setSelected(true);
        } else {
            loginBtn.setSelected(false);
        }
    }

    /**
     * One handler serves all five views; ButterKnife routes each click here, and the switch picks
     * the action by view id.
     */
    @OnClick({R.id.login_btn, R.id.is_close_iv, R.id.is_show_password_iv,
            R.id.fill_apply_info_tv, R.id.find_pwd_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.is_close_iv:
                accountTxt.setText(GAPP.Empty);
                break;
            case R.id.is_show_password_iv:
                // The selected state toggles visibility: selected shows plain text and unselected
                // masks it. The cursor is put back at the end because swapping the transformation
                // method can move it.
                isShowPasswordIv.setSelected(!isShowPasswordIv.isSelected());
                if (isShowPasswordIv.isSelected()) {
                    pwdTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdTxt.setSelection(pwdTxt.getText().toString().length());
                } else {
                    pwdTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdTxt.setSelection(pwdTxt.getText().toString().length());
                }
                break;
            case R.id.fill_apply_info_tv:
                SubmitSchoolInfoAc.goSubmitSchoolInfoAc(LoginAc.this);
                break;
            case R.id.find_pwd_btn:
                // Opens the password-update screen prefilled with whatever mobile number is typed,
                // which may be empty.
                ResetPwdParams pwdParams=new ResetPwdParams(Constants.SmsType.UPDATE_PWD);
                pwdParams.setMobile(accountTxt.getText().toString().trim());
                UpdatePwdAc.goUpdatePwdAc(this,pwdParams);
                break;
        }
    }

    private void login() {
        // Both values are trimmed, so whitespace-only input counts as empty and is reported in a
        // dialog before any request is sent.
        String userName = accountTxt.getText().toString().trim();
        String userPwd = pwdTxt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            dialog.showSingle(getResources().getString(R.string.input_user_name), getResources().getString(R.string.ok), null);
        } else if (TextUtils.isEmpty(userPwd)) {
            dialog.showSingle(getResources().getString(R.string.input_user_pwd), getResources().getString(R.string.ok), null);
        } else {
            // The button is relabelled and disabled while the request runs, which blocks a second
            // submission. Each failure path below restores it; success leaves it disabled until
            // the IM login finishes.
            loginBtn.setText(getResources().getString(R.string.btn_login_loading));
            loginBtn.setEnabled(false);
            UserDao.getInstance().login(userName, userPwd, new ResCallBack<BaseBean<UserInfo>>(this) {
                @Override
                public void onCall(BaseBean<UserInfo> userInfoBaseBean, Call call, Response response) throws JSONException {
                    // Success means a non-null body with code 0; a null body or any other code
                    // takes the failure branch.
                    if (userInfoBaseBean != null && userInfoBaseBean.getCode() == 0) {
                        LoginManager.getInstance().saveUserInfo(userInfoBaseBean.getData());
                        LoginManager.getInstance().setQiNiuToKen(GAPP.Empty);
                        SPUtils.setKeepParam("login_name", userName);
                        // Writing 1 here means later launches hide the school-info prompt and show
                        // the welcome_login title.
                        SPUtils.setKeepParam("is_submit_school", 1);
                        imLogin();
                    } else {
                        dialog.showSingle(userInfoBaseBean != null ? userInfoBaseBean.getDesc() : "登录失败", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                            @Override
                            public void selectResult(Boolean result) {
                                // Only status37 and status70 lead on to the reset-password screen,
                                // once the dialog is acknowledged. That screen receives the typed
                                // mobile and password plus the token and ticket from the response
                                // data.
                                if (userInfoBaseBean != null && (userInfoBaseBean.getCode()==Constants.NetStatus.status37||userInfoBaseBean.getCode()==Constants.NetStatus.status70)){
                                    ResetPwdParams pwdParams=new ResetPwdParams(Constants.SmsType.RESET_PWD);
                                    pwdParams.setMobile(userName);
                                    pwdParams.setToken(userInfoBaseBean.getData().getToken());
                                    pwdParams.setTicket(userInfoBaseBean.getData().getTicket());
                                    pwdParams.setOldpassword(userPwd);
                                    UpdatePwdAc.goUpdatePwdAc(LoginAc.this,pwdParams);
                                }
                            }
                        });
                        // This runs right after the dialog is shown, not when it closes, so the
                        // button is usable again at once.
                        loginBtn.setText(getResources().getString(R.string.btn_login));
                        loginBtn.setEnabled(true);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Network or parse failure: the base class handles the error first, then the
                    // button is restored and the exception message is shown.
                    super.onError(call, response, e);
                    loginBtn.setText(getResources().getString(R.string.btn_login));
                    loginBtn.setEnabled(true);
                    dialog.showSingle(e.getMessage(), getResources().getString(R.string.ok), null);
                }
            });
        }
    }

    public static void goLoginAc(Context context) {
        Intent intent = new Intent(context, LoginAc.class);
        // With CLEAR_TOP, if a LoginAc already exists in the task, the activities above it are
        // removed instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exiting takes two Back presses within 2000 ms, and mExitTime starts at 0, so the
            // first press only shows the toast. Example: presses at 10000 and 11500 ms differ by
            // 1500, which is not over 2000, so the second press stops TaskService, clears the web
            // cache and ends the process.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                TaskService.stopService(this);
                WebHelper.clearCache();
                System.exit(0);
            }
            // Back is always consumed here, so the default finish never runs on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getIsInstalled() {
        // Asks for the device's install state without auth. Only a zero code with non-null data
        // updates the header; any other reply leaves the layout defaults.
        UserDao.getInstance().unauthDeviceInstalled(new ResCallBack<BaseBean<DeviceInstallBean>>(this) {
            @Override
            public void onCall(BaseBean<DeviceInstallBean> bean, Call call, Response response) throws JSONException {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    // The flag is 1 after a successful login in this activity and defaults to 0
                    // when nothing is stored.
                    int isSub = (Integer) SPUtils.getKeepParam("is_submit_school", 0);
                    if (isSub == 1) {
                        layoutFillSchoolInfo.setVisibility(View.GONE);
                    } else {
                        layoutFillSchoolInfo.setVisibility(View.VISIBLE);
                    }
                    loginTitleTv.setText(getText(isSub == 1 ? R.string.welcome_login : R.string.welcome));
                    // With flag 0 the logo is INVISIBLE rather than GONE, so it keeps its space.
                    // With flag 1, a stored cur_school_logo URL is loaded through Glide4Engine and
                    // the title is hidden; without a URL, the bundled round logo shows beside the
                    // title.
                    if (isSub == 0) {
                        circleImageView.setVisibility(View.INVISIBLE);
                    } else {
                        String curSchoolLogo = (String) SPUtils.getKeepParam("cur_school_logo", "");
                        if (TextUtils.isEmpty(curSchoolLogo)) {
                            circleImageView.setVisibility(View.VISIBLE);
                            circleImageView.setImageResource(R.mipmap.icon_logo_round);
                        } else {
                            circleImageView.setVisibility(View.VISIBLE);
                            Glide4Engine engine = new Glide4Engine();
                            engine.loadUrlImage(LoginAc.this, circleImageView, curSchoolLogo);
                            loginTitleTv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any request code, re-reads is_submit_school and updates only the prompt and the
        // title; the logo stays as it was.
        int isSub = (Integer) SPUtils.getKeepParam("is_submit_school", 0);
        layoutFillSchoolInfo.setVisibility(isSub == 1 ? View.GONE : View.VISIBLE);
        loginTitleTv.setText(getText(isSub == 1 ? R.string.welcome_login : R.string.welcome));
    }

    private void imLogin() {
        // This reads the uid and IM token back from LoginManager, so it must run after
        // saveUserInfo in the server-login success branch.
        final String identifier = String.valueOf(LoginManager.getInstance().getUserInfo().getUid());
        TUIKit.login(identifier, LoginManager.getInstance().getUserInfo().getImToken(), new IUIKitCallBack() {
            @Override
            public void onError(String module, int code, String desc) {
                // On a TUIKit failure the code is logged, the button is restored and a generic
                // account-error dialog is shown.
                Log.i("IMSDK", "CODE:" + code + " desc:" + desc);
                loginBtn.setText(getResources().getString(R.string.btn_login));
                loginBtn.setEnabled(true);
                dialog.showSingle("帐号异常，请与管理员联系", getResources().getString(R.string.ok), null);
            }

            @Override
            public void onSuccess(Object data) {
                // A second sign-in step: TIMManager autoLogin with the same identifier, whose
                // failure is handled the same way as TUIKit's.
                TIMManager.getInstance().autoLogin(identifier, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        loginBtn.setText(getResources().getString(R.string.btn_login));
                        loginBtn.setEnabled(true);
                        dialog.showSingle("帐号异常，请与管理员联系", getResources().getString(R.string.ok), null);
                    }

                    @Override
                    public void onSuccess() {
                        // Sends the offline push token only if ThirdPushTokenMgr holds one. Its
                        // outcome is only logged and does not hold up navigation, which runs
                        // straight after.
                        if (ThirdPushTokenMgr.getInstance().getParam() != null) {
                            TIMManager.getInstance().setOfflinePushToken(ThirdPushTokenMgr.getInstance().getParam(), new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    APPLog.d(TAG, "setOfflinePushToken err code = " + code);
                                }

                                @Override
                                public void onSuccess() {
                                    APPLog.d(TAG, "setOfflinePushToken success");
                                }
                            });
                        }
                        // The button is not re-enabled on this path because the activity finishes
                        // right after opening home.
                        TaskService.startService(LoginAc.this);
                        AppHomeActivity.goAppHomeAc(LoginAc.this);
                        finish();
                    }
                });
            }
        });
    }

}
