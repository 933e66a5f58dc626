/*
 * Checks how the app treats a user who is not logged in, and the login itself. The start screen,
 * and a screen that needs a user, both end on the login screen. Entering a number and password
 * there opens home and stores that user's details in LoginManager. One test also takes several
 * screens through setup, pause, stop and destroy with no user, and passes if none of them throws.
 */
package com.easy.course.ui;

import com.easy.course.Driver;
import com.easy.course.common.LoginManager;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.home.other.GroupAc;
import com.easy.course.ui.home.other.GroupMemberAc;
import com.easy.course.ui.home.viewer.PLVideoPlayAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.my.MyAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Test
    public void startWithoutLoginShowsLogin() {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        // With no user, the login screen is in front as soon as launch returns, with no wait.
        assertEquals(LoginAc.class, d.front().getClass());
    }

    @Test
    public void screenOpenedWithoutLoginShowsLogin() {
        Driver d = new Driver();
        d.launch(MyAc.class);
        // MyAc is shown first and only then moves to login, so this waits for the login screen.
        assertTrue(d.awaitFront(LoginAc.class));
        // Screens with their own resume, pause or destroy steps live through them unbuilt too.
        for (Class<? extends android.app.Activity> c : java.util.Arrays.asList(PLVideoPlayAc.class,
                GroupAc.class, GroupMemberAc.class, WVDSBridgeInvoke.class)) {
            // Each screen is built with no intent extras; getting through the whole lifecycle
            // without an exception is the check.
            Robolectric.buildActivity(c).setup().pause().stop().destroy();
        }
    }

    @Test
    public void loginOpensHome() {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        d.type("account_txt", "13800000001");
        d.type("pwd_txt", "teacher123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        // LoginManager keeps the logged-in user, whose mobile number is the account that was
        // typed.
        assertEquals("13800000001", LoginManager.getInstance().getUserInfo().getMobile());
    }
}
