/*
 * Launch screen that decides where the app starts. It closes at once when Android only brought an
 * already running task to the front. If a login is stored, it signs into instant messaging through
 * TUIKit and then the IM auto-login. When both succeed it may register the offline push token,
 * starts the task service, opens the home screen and finishes. Without a stored login it opens the
 * login screen and finishes, and any IM failure leaves it on the start layout with a long toast.
 */
package com.easy.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.service.TaskService;
import com.easy.course.tim.thirdpush.ThirdPushTokenMgr;
import com.easy.course.tim.utils.APPLog;
import com.easy.course.ui.home.AppHomeActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class StartActivity extends Activity {
    private static final String TAG = "StartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when an existing task is resumed from the
        // launcher, so finishing here keeps the activities already on top instead of running the
        // login chain a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        if (LoginManager.getInstance().isLogin()) {
            imLogin();
        } else {
            LoginAc.goLoginAc(this);
            finish();
        }
    }

    /**
     * It returns quietly when user info, uid or IM token is missing, so no navigation happens and
     * the start layout stays on screen.
     */
    private void imLogin() {
        if (LoginManager.getInstance() == null || LoginManager.getInstance().getUserInfo() == null) {
            return;
        }
        final String uid = String.valueOf(LoginManager.getInstance().getUserInfo().getUid());
        final String token = LoginManager.getInstance().getUserInfo().getImToken();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }

        // Two steps run in a chain: TUIKit.login first, then TIMManager.autoLogin inside its
        // success callback. Only when both succeed does the app move on to the home screen.
        TUIKit.login(uid, token, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // 自动登录
                TIMManager.getInstance().autoLogin(uid, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastLongMessage("即时聊天登录失败, errCode = " + code + ", errInfo = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        // The push token is sent only when ThirdPushTokenMgr holds a parameter.
                        // Its result is only logged and does not hold back navigation.
                        if(ThirdPushTokenMgr.getInstance().getParam() != null){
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
                        // The service starts and home opens before finish(), so the task still has
                        // an activity when this one closes.
                        TaskService.startService(StartActivity.this);
                        AppHomeActivity.goAppHomeAc(StartActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure nothing finishes or retries; the user stays on the start screen.
                ToastUtil.toastLongMessage("即时聊天登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
            }
        });
    }
}
