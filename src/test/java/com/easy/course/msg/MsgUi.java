/*
 * Static helpers shared by the message tests. `login` resets the local IM service, logs in through
 * the start screen, and waits for both the home screen and the IM login. The view helpers walk the
 * window's tree depth-first, each parent before its children, so `find` and `first` return the
 * earliest match in that order. `tap` and `longPress` climb from a found label to the nearest
 * ancestor able to take the event. Popup helpers read the latest `PopupWindow`, whether its items
 * sit in a `ListView` or in plain views. `takeStarted` takes the intent a tap asked for without
 * starting its screen.
 */
package com.easy.course.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.ui.StartActivity;
import com.easy.course.ui.home.AppHomeActivity;
import com.tencent.imsdk.LocalIMService;
import com.tencent.imsdk.TIMManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Shared by the message tests: login through the screens, the IM side, finding and tapping views. */
class MsgUi {
    /**
     * The single in-process IM service that the tests use to send messages and read tokens and
     * group members.
     */
    static final LocalIMService IM = LocalIMService.get();
    /**
     * Web page URLs asserted in the tests begin with this host.
     */
    static final String H5 = "http://h5.course.example:8000";

    static Driver login(String mobile, String pwd) {
        // Resets the IM service at the start of each login, before any screen is started.
        IM.reset();
        Driver d = new Driver();
        d.launch(StartActivity.class);
        d.type("account_txt", mobile);
        d.type("pwd_txt", pwd);
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        // The home screen can appear before IM login completes, so the test also waits for a
        // non-empty login user.
        assertTrue(d.await(() -> !TIMManager.getInstance().getLoginUser().isEmpty()));
        return d;
    }

    static View root(Driver d) {
        return d.front().getWindow().getDecorView();
    }

    static List<String> texts(Driver d) {
        return Driver.texts(root(d));
    }

    /**
     * Returns the first `TextView` whose whole text equals `text` exactly, or null when there is
     * none.
     */
    static TextView find(View v, String text) {
        for (TextView t : all(v, TextView.class, new ArrayList<TextView>())) if (text.equals(t.getText().toString())) return t;
        return null;
    }

    /**
     * Adds `v` before its children, recursing into every `ViewGroup`, and returns the same `out`
     * list that was passed in.
     */
    static <T extends View> List<T> all(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
        }
        return out;
    }

    static <T extends View> T first(View v, Class<T> cls) {
        List<T> l = all(v, cls, new ArrayList<T>());
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Climbs from `v` through its parents until it reaches one with a click listener. It returns
     * null only when passed null.
     */
    static View tappable(View v) {
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    static void tap(Driver d, String text) {
        TextView t = find(root(d), text);
        // The missing label is used as the failure message.
        assertNotNull(text, t);
        tappable(t).performClick();
        d.settle();
    }

    /**
     * Climbs until it reaches a view that accepts long clicks, such as a list row, then
     * long-presses it and settles.
     */
    static void longPress(Driver d, String text) {
        View v = find(root(d), text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        d.settle();
    }

    /**
     * The application shadow keeps the latest popup even after it is dismissed, so tests can check
     * that a newer menu is still showing.
     */
    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * For a `ListView`, each row is built through the adapter with no recycled view and must be a
     * `TextView`. Otherwise, all texts in the popup's content are returned.
     */
    static List<String> popupItems() {
        View c = popup().getContentView();
        ListView list = first(c, ListView.class);
        if (list == null) return Driver.texts(c);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return out;
    }

    static void tapPopup(Driver d, String text) {
        View c = popup().getContentView();
        ListView list = first(c, ListView.class);
        if (list != null) {
            int i = popupItems().indexOf(text);
            assertTrue(text, i >= 0);
            // Clicks the row at the found index, passing that index as both the position and the
            // id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        } else {
            tappable(find(c, text)).performClick();
        }
        d.settle();
    }

    static DWebView page(Activity a) {
        return first(a.getWindow().getDecorView(), DWebView.class);
    }

    /** The screen just asked for, taken so that it does not start (null if none). */
    static Intent takeStarted(Activity a) {
        // Runs pending main-looper work first, so a start request posted by the tap is recorded.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Both queues have each had one intent taken above. An activity started for a result is
        // preferred over a plain start.
        return r != null ? r.intent : i;
    }
}
