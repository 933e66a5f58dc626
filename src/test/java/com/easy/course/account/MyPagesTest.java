/*
 * These tests drive the my tab, the account centre, the password change screen and the school
 * phone screen, using real screen flows through Driver and Acct. Each test logs in, navigates by
 * view id names, and checks both what is on screen and what LoginManager and the IM service hold
 * afterwards. Because assertPage finishes each web page it checks, later steps act on the screen
 * underneath again.
 */
package com.easy.course.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.UserInfo;
import com.easy.course.ui.LoginAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.my.MyAc;
import com.easy.course.ui.my.MyCenterAc;
import com.easy.course.ui.my.MyCenterUpdatePwd;
import com.easy.course.ui.my.MyUpdateTelephone;
import com.tencent.imsdk.LocalIMService;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs J7-J9: the my tab, the account centre, own password and the school's phone. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    /**
     * Web addresses are built on the host stored in the logged-in user's info, so this needs a
     * login first.
     */
    private static String h5(String path) {
        return LoginManager.getInstance().getUserInfo().getH5Host() + path;
    }

    /** The web page in front was opened with url; it is closed again. */
    private static void assertPage(Driver d, String url) {
        // After checking the page's class and its url extra, the page is finished and settle runs,
        // so Driver takes it off the stack and the previous screen is in front again.
        assertEquals(WVDSBridgeInvoke.class, d.front().getClass());
        assertEquals(url, d.front().getIntent().getStringExtra("url"));
        d.front().finish();
        d.settle();
    }

    @Test
    public void myPageShowsPresidentDataSwitchesRoleOpensPagesAndLogsOut() {
        Driver d = Acct.login("13800000004", "president123");
        d.click("footer_my_ll");
        Activity my = d.front();
        assertEquals(MyAc.class, my.getClass());
        assertEquals(my.getString(R.string.id, "13800000004"), Acct.text(d, "my_account_tv"));
        assertEquals("李校长", Acct.text(d, "my_name_tv"));
        assertEquals(View.VISIBLE, d.view("my_role_iv").getVisibility());
        // The school's name and weekly totals arrive asynchronously, so the test waits for the
        // name before reading the two counts.
        assertTrue(d.await(() -> Acct.text(d, "school_name_tv").equals("阳光艺术学校")));
        assertEquals("2", Acct.text(d, "school_week_total_teacher_tv"));
        assertEquals("1", Acct.text(d, "school_week_total_student_tv"));

        // The role popup: president -> teacher, stored and the page redrawn.
        d.click("my_role_iv");
        // The role popup is the application's latest popup window; the click goes to the parent of
        // the text "老师".
        ViewGroup popup = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) Acct.find(popup, "老师").getParent()).performClick();
        d.settle();
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // The role change must show in both the current school entry and the first entry of the
        // user's school list.
        assertEquals("teacher", user.getCurrentCmpInfo().getCurrentRole());
        assertEquals("teacher", user.getCmpInfo().get(0).getCurrentRole());
        assertEquals(View.VISIBLE, d.view("layout_teacher_menu").getVisibility());
        assertEquals(View.GONE, d.view("layout_schoolmaster_data").getVisibility());

        ListView functions = (ListView) d.view("my_function_lv");
        // A tap on the function list's first item, built through the list's own adapter, opens the
        // leave record page.
        functions.performItemClick(functions.getAdapter().getView(0, null, functions), 0, 0);
        d.settle();
        assertPage(d, h5("/leaveRecord"));
        d.click("my_collect_tv");
        assertPage(d, h5("/my/collection"));

        d.click("go_exit_txt");
        Acct.ok(d, Acct.awaitDialog(d, "确认退出？"));
        assertTrue(d.awaitFront(LoginAc.class));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void accountCentreUploadsCameraAvatarAndLogsOut() {
        Driver d = Acct.login("13800000004", "president123");
        // The old avatar is kept so that the wait below can spot when the upload has replaced it.
        String oldAvatar = LoginManager.getInstance().getUserInfo().getAvatar();
        d.click("footer_my_ll");
        d.click("my_center_rl");
        assertEquals(MyCenterAc.class, d.front().getClass());
        assertEquals("13800000004", Acct.text(d, "account_txt"));
        assertEquals("0571-88886666", Acct.text(d, "telephone_tv"));

        d.click("my_head_ll");
        // This picks the camera option in the avatar dialog.
        Driver.dialog().findViewById(R.id.dialog_shoot_tv).performClick();
        assertTrue(d.await(() -> !oldAvatar.equals(LoginManager.getInstance().getUserInfo().getAvatar())));
        String avatar = LoginManager.getInstance().getUserInfo().getAvatar();
        assertTrue(avatar, avatar.contains("/cid1001/uid2004/") && avatar.endsWith(".jpg"));
        // The new address must also be set as the face of the IM profile with id 2004.
        assertEquals(avatar, LocalIMService.get().getUserProfile("2004").getFaceUrl());
        assertEquals(View.GONE, d.view("loading_ll").getVisibility());

        // Without the address prefix the new avatar can't be named: the failure is shown.
        UserInfo user = LoginManager.getInstance().getUserInfo();
        user.setCustoms(null);
        LoginManager.getInstance().saveUserInfo(user);
        d.click("my_head_ll");
        Driver.dialog().findViewById(R.id.dialog_shoot_tv).performClick();
        Acct.ok(d, Acct.awaitDialog(d, "上传图片失败"));
        // After the failed upload, the stored avatar is still the one from the first upload.
        assertEquals(avatar, LoginManager.getInstance().getUserInfo().getAvatar());

        d.click("my_exit_ll");
        Acct.ok(d, Acct.awaitDialog(d, "确认退出？"));
        assertTrue(d.awaitFront(LoginAc.class));
        assertFalse(LoginManager.getInstance().isLogin());
        // Logging out also clears the IM login, leaving an empty user.
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void ownPasswordAndSchoolPhoneAreCheckedAndChanged() {
        // This account's password is flagged unsafe, so the red point and the initial password
        // hint must both show.
        Driver d = Acct.login("13800000007", "unsafe123");
        d.click("footer_my_ll");
        assertEquals(View.VISIBLE, d.view("update_red_point_tv").getVisibility());
        d.click("my_center_rl");
        assertEquals(View.VISIBLE, d.view("update_init_pwd_tv").getVisibility());

        d.click("my_account_pwd_ll");
        assertEquals(MyCenterUpdatePwd.class, d.front().getClass());
        d.type("old_pwd_et", "unsafe123");
        d.type("new_pwd_et", "better123");
        // The confirm field differs by one digit, which gives the mismatch dialog.
        d.type("confirm_pwd_et", "better124");
        d.click("submit_btn");
        Acct.ok(d, Acct.awaitDialog(d, "新密码两次输入不一致"));
        // Now the two new entries match but the old password is wrong, which gives the
        // old-password error.
        d.type("old_pwd_et", "wrong123");
        d.type("confirm_pwd_et", "better123");
        d.click("submit_btn");
        Acct.ok(d, Acct.awaitDialog(d, "原密码错误"));
        d.type("old_pwd_et", "unsafe123");
        d.click("submit_btn");
        Acct.ok(d, Acct.awaitDialog(d, "密码修改成功"));
        assertEquals(MyCenterAc.class, d.front().getClass());
        assertEquals(View.GONE, d.view("update_init_pwd_tv").getVisibility());
        // A successful change clears the unsafe flag and hides the hint on the account centre.
        assertFalse(LoginManager.getInstance().getUserInfo().isUnsafePwd());

        // The phone is set for the school chosen on the home screen, not the login's school.
        LoginManager.getInstance().clearLogin();
        d = Acct.login("13800000001", "teacher123");
        d.click("current_school_arrow_tv");
        // The school popup is read from the home screen's field by reflection.
        PopupWindow schools = ReflectionHelpers.getField(d.front(), "popupWindow");
        ((ViewGroup) schools.getContentView()).getChildAt(1).performClick();
        d.click("footer_my_ll");
        d.click("my_center_rl");
        d.click("my_telephone_ll");
        assertEquals(MyUpdateTelephone.class, d.front().getClass());
        // Five digits are refused as a phone number.
        d.type("mobile_txt", "12345");
        d.click("right_layout");
        Acct.ok(d, Acct.awaitDialog(d, "请输入正确手机号码!"));
        d.type("mobile_txt", "13912345678");
        d.click("right_layout");
        Acct.ok(d, Acct.awaitDialog(d, "修改成功"));
        assertEquals(MyCenterAc.class, d.front().getClass());
        assertEquals("13912345678", Acct.text(d, "telephone_tv"));
        // Logging in again reloads the school list, so the checks below read stored values rather
        // than the screen.
        LoginManager.getInstance().clearLogin();
        Acct.login("13800000001", "teacher123");
        List<UserInfo.CmpInfoEntity> cmps = LoginManager.getInstance().getUserInfo().getCmpInfo();
        assertEquals("1002", cmps.get(1).getCid() + "");
        // Only the second school, the one chosen on the home screen, got the new phone.
        assertFalse("13912345678".equals(cmps.get(0).getTelephone()));
        assertEquals("13912345678", cmps.get(1).getTelephone());
    }
}
