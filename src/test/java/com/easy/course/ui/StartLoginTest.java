package com.easy.course.ui;

import com.easy.course.Driver;
import com.easy.course.common.LoginManager;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.my.MyAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @Test
    public void startWithoutLoginShowsLogin() {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        assertEquals(LoginAc.class, d.front().getClass());
    }

    @Test
    public void screenOpenedWithoutLoginShowsLogin() {
        Driver d = new Driver();
        d.launch(MyAc.class);
        assertTrue(d.awaitFront(LoginAc.class));
    }

    @Test
    public void loginOpensHome() {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        d.type("account_txt", "13800000001");
        d.type("pwd_txt", "teacher123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        assertEquals("13800000001", LoginManager.getInstance().getUserInfo().getMobile());
    }
}
