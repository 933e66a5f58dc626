/*
 * Drives the app's start and login screens in Robolectric through the Driver and Acct helpers,
 * covering stored logins, empty-field and refused logins, SMS password reset, the school
 * application panel, device ids and session expiry. The tests share process-wide singletons
 * (LoginManager, TIMManager, ThirdPushTokenMgr, LocalIMService) and the backend the app calls. So
 * a test changes that state in a set order: it saves an altered UserInfo before a relaunch reads
 * it, and it resets the push token in a finally block. The last test skips the screens and calls
 * ResCallBack.onSuccess directly to pin down which response codes end the session.
 */
package com.easy.course.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.UserInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.service.TaskService;
import com.easy.course.tim.thirdpush.ThirdPushTokenMgr;
import com.easy.course.ui.LoginAc;
import com.easy.course.ui.StartActivity;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.my.SubmitSchoolInfoAc;
import com.easy.course.ui.my.UpdatePwdAc;
import com.easy.course.utils.AppUtils;
import com.tencent.imsdk.LocalIMService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs J1-J5 beyond StartLoginTest: stored login, refused login, password reset, application, session end. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {

    /**
     * Discards the logout outcome, because the test only needs the IM session gone before the
     * relaunch.
     */
    private static final TIMCallBack IGNORE = new TIMCallBack() {
        public void onError(int code, String desc) {
        }

        public void onSuccess() {
        }
    };

    @Test
    public void storedLoginLogsIntoImAndOpensHomeOrStaysOnImFailure() {
        // Leaves a stored login behind, and the relaunch below must reach the home screen from it
        // without any typing.
        Acct.login("13800000001", "teacher123");
        // The app is started again on a Xiaomi phone with a push token; the IM session is gone.
        TIMManager.getInstance().logout(IGNORE);
        // With this manufacturer and a push token set, the start path must register the token for
        // user 2001, as checked below.
        ShadowBuild.setManufacturer("Xiaomi");
        ThirdPushTokenMgr.getInstance().setThirdPushToken("xm-token");
        // The finally block clears the token, so tests that run later do not inherit it.
        try {
            while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
            Driver d = new Driver();
            d.launch(StartActivity.class);
            assertTrue(d.awaitFront(AppHomeActivity.class));
            // The stored login must restore the IM session as user 2001, even though it was logged
            // out above.
            assertEquals("2001", TIMManager.getInstance().getLoginUser());
            assertEquals("xm-token", LocalIMService.get().getOfflinePushToken("2001").getToken());
            // A TaskService start is part of the successful stored-login path.
            Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(TaskService.class.getName(), service.getComponent().getClassName());
        } finally {
            ThirdPushTokenMgr.getInstance().setThirdPushToken(null);
        }

        // IM refuses the stored sig: the toast tells it and the start screen stays.
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // Only the IM sig changes. Saving through LoginManager is what makes the next launch read
        // it.
        user.setImToken("usersig-2002-0000");
        LoginManager.getInstance().saveUserInfo(user);
        Driver d = new Driver();
        d.launch(StartActivity.class);
        // Waits on a toast rather than a screen change, because a failed IM login leaves the front
        // activity unchanged.
        d.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(StartActivity.class, d.front().getClass());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("即时聊天登录失败"));
    }

    @Test
    public void emptyFieldsAndRefusedLoginShowDialogAndStay() {
        Driver d = new Driver();
        Activity login = d.launch(StartActivity.class);
        // With both fields empty, the account check fires first. Each dialog is confirmed with
        // Acct.ok before the next click.
        d.click("login_btn");
        Acct.ok(d, Acct.awaitDialog(d, login.getString(R.string.input_user_name)));
        d.type("account_txt", "13800000001");
        d.click("login_btn");
        Acct.ok(d, Acct.awaitDialog(d, login.getString(R.string.input_user_pwd)));
        // Both fields are filled now, so the refusal must come from the login request itself, not
        // from the local checks.
        d.type("pwd_txt", "wrong-password");
        d.click("login_btn");
        Acct.ok(d, Acct.awaitDialog(d, "账号或密码错误"));
        // Only codes 37/70 lead on to the reset screen.
        assertEquals(LoginAc.class, d.front().getClass());
        // After a refusal the button is enabled again and keeps its normal label, so the user can
        // retry at once.
        assertTrue(d.view("login_btn").isEnabled());
        assertEquals(login.getString(R.string.btn_login), Acct.text(d, "login_btn"));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void expiredPasswordIsResetBySmsThenFoundAgain() {
        String mobile = "13800000006";
        Driver d = new Driver();
        Activity login = d.launch(StartActivity.class);
        d.type("account_txt", mobile);
        d.type("pwd_txt", "expired123");
        d.click("login_btn");
        // An expired password moves to UpdatePwdAc in reset mode, and the typed number carries
        // over.
        Acct.ok(d, Acct.awaitDialog(d, "密码已过期，请重新设置密码"));
        assertEquals(UpdatePwdAc.class, d.front().getClass());
        assertEquals(login.getString(R.string.reset_pwd), Acct.text(d, "title_text"));
        assertEquals(mobile, Acct.text(d, "account_txt"));

        d.click("send_sms_btn");
        // Sending starts a countdown whose label ends in the seconds suffix, and the button is not
        // clickable while it runs.
        assertTrue(d.await(() -> Acct.text(d, "send_sms_btn").endsWith("秒")));
        assertFalse(d.view("send_sms_btn").isClickable());
        TextView countdown = (TextView) d.view("send_sms_btn");
        // Acct.smsCode reads the code issued for the number. If the code is 000000 the test types
        // 111111, otherwise 000000, so the first attempt is always wrong.
        String code = Acct.smsCode(mobile);
        d.type("sms_code_txt", code.equals("000000") ? "111111" : "000000");
        d.type("pwd_txt", "renewed123");
        d.click("reset_btn");
        Acct.ok(d, Acct.awaitDialog(d, "验证码错误"));
        assertEquals(UpdatePwdAc.class, d.front().getClass());
        d.type("sms_code_txt", code);
        d.click("reset_btn");
        Acct.ok(d, Acct.awaitDialog(d, "密码已重置\n请重新登录"));
        assertEquals(LoginAc.class, d.front().getClass());
        // The closed screen's countdown stops with it.
        String left = countdown.getText().toString();
        // Three seconds of main-looper time would change a running countdown, so unchanged text
        // shows the timer stopped when UpdatePwdAc closed.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, countdown.getText().toString());

        // "Find password" (type 2) from the login screen, for the number typed there.
        d.click("find_pwd_btn");
        assertEquals(login.getString(R.string.find_pwd), Acct.text(d, "title_text"));
        assertEquals(mobile, Acct.text(d, "account_txt"));
        d.click("send_sms_btn");
        // A new send must issue a code different from the one used for the reset before it is
        // typed.
        assertTrue(d.await(() -> !code.equals(Acct.smsCode(mobile))));
        d.type("sms_code_txt", Acct.smsCode(mobile));
        d.type("pwd_txt", "found123");
        d.click("reset_btn");
        Acct.ok(d, Acct.awaitDialog(d, "密码已修改\n请重新登录"));
        // The login screen keeps the number, so only the new password is typed.
        d.type("pwd_txt", "found123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
    }

    @Test
    public void schoolApplicationHidesApplyPanelAndDeviceInfoKeepsItHidden() {
        Driver d = new Driver();
        Activity login = d.launch(StartActivity.class);
        // A device that never applied gets its record: the visitor's welcome and the apply panel.
        assertTrue(d.await(() -> login.getString(R.string.welcome).equals(Acct.text(d, "login_title_tv"))));
        assertTrue(d.view("layout_fill_school_info").isShown());
        assertFalse(d.view("cur_school_logo_iv").isShown());
        d.click("fill_apply_info_tv");
        assertEquals(SubmitSchoolInfoAc.class, d.front().getClass());
        d.type("school_telephone_txt", "0571-12345678");
        // A telephone number alone is not enough, so submitting raises the missing-school-name
        // dialog.
        d.click("submit_btn");
        Acct.ok(d, Acct.awaitDialog(d, "请填写学校名称"));
        d.type("school_name_txt", "晨光美术");
        d.click("submit_btn");
        // A complete application returns to LoginAc with the panel hidden and the login welcome
        // shown.
        assertTrue(d.awaitFront(LoginAc.class));
        assertFalse(d.view("layout_fill_school_info").isShown());
        assertEquals(login.getString(R.string.welcome_login), Acct.text(d, "login_title_tv"));

        // The next login screen asks unauth/device/info: the device is known now, the panel stays hidden.
        Driver next = new Driver();
        // A fresh launch of LoginAc must query the device again and show the school logo instead
        // of the panel.
        next.launch(LoginAc.class);
        assertTrue(next.await(() -> next.view("cur_school_logo_iv").isShown()));
        assertFalse(next.view("layout_fill_school_info").isShown());
    }

    @Test
    public void devicesWithoutImeiOrMacGetIdsOfTheirOwn() {
        // The phone state may be read but yields no IMEI, and there is no eth1/wlan0 MAC here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        String first = AppUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // A second call must return the same id, so the generated id is stored and reused.
        assertEquals(first, AppUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        // another such device: no stored id yet
        new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "aray/cache/devices/.DEVICES").delete();
        assertFalse(first.equals(AppUtils.getDeviceId(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void expiredSessionAndForcedOfflineLeadToUsableLogin() {
        Driver d = Acct.login("13800000001", "teacher123");
        // The server no longer knows the session: the next start's home request answers 4001.
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // Saved through LoginManager, so the relaunch sends this token with its home request.
        user.setToken("stale-token");
        LoginManager.getInstance().saveUserInfo(user);
        d.launch(StartActivity.class);
        // Waits for both conditions together, because clearing the login and showing LoginAc need
        // not happen in the same step.
        assertTrue(d.await(() -> !LoginManager.getInstance().isLogin() && d.front() instanceof LoginAc));

        // Logged in again, the user is forced offline by a login elsewhere.
        d.type("pwd_txt", "teacher123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        // LocalIMService pushes a forced-offline event for user 2001, as if the account had logged
        // in elsewhere.
        LocalIMService.get().forceOffline("2001");
        Dialog offline = Acct.awaitDialog(d, "您的账号于另一手机上登录");
        // The login and the IM session are cleared as soon as the dialog shows, before the user
        // confirms it.
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        Acct.ok(d, offline);
        assertTrue(d.awaitFront(LoginAc.class));
        d.type("pwd_txt", "teacher123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
    }

    @Test
    public void expiryCodesClearLoginAndSkipCallerOtherCodesReachIt() {
        // A bare activity is enough here, because the redirect is read back from its shadow.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Four expiry codes and three others, including 0 and 37, which must pass through to
        // onCall.
        int[] codes = {4001, 4002, 4003, 115, 0, 37, 1};
        for (int code : codes) {
            // A fresh UserInfo is saved before each code, so isLogin starts true and no iteration
            // depends on the one before it.
            LoginManager.getInstance().saveUserInfo(new UserInfo());
            final boolean[] called = {false};
            ResCallBack<BaseBean<String>> cb = new ResCallBack<BaseBean<String>>(screen) {
                @Override
                public void onCall(BaseBean<String> bean, Call call, Response response) {
                    called[0] = true;
                }
            };
            BaseBean<String> bean = new BaseBean<>();
            bean.setCode(code);
            bean.setDesc("desc " + code);
            // Called directly with a null Call and Response, which this onCall never reads.
            cb.onSuccess(bean, null, null);
            // Pops the next started activity, so each iteration sees only its own start, or null.
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            boolean expiry = code == 4001 || code == 4002 || code == 4003 || code == 115;
            // For example, 115 is an expiry code, so onCall must stay uncalled and isLogin becomes
            // false. 37 is not, so onCall runs and the login stays.
            assertEquals("code " + code, !expiry, called[0]);
            assertEquals("code " + code, !expiry, LoginManager.getInstance().isLogin());
            if (expiry) {
                assertEquals(LoginAc.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
            }
        }
    }
}
