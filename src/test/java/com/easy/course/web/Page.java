package com.easy.course.web;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.easy.course.Driver;
import com.easy.course.ui.home.AppHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import wendu.dsbridge.DWebView;

/** Plays a web page: calls the bridge as page script does, on a "JavaBridge" thread as a WebView does. */
public class Page {
    private static HandlerThread bridge;
    public final DWebView view;
    /** Values an async method sent to this page's callbacks, in order. */
    public final List<Object> replies = new ArrayList<>();

    public Page(Activity a) {
        view = find(a.getWindow().getDecorView(), DWebView.class);
    }

    static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T w = find(((ViewGroup) v).getChildAt(i), cls);
            if (w != null) return w;
        }
        return null;
    }

    static List<String> texts(Driver d) {
        return Driver.texts(d.front().getWindow().getDecorView());
    }

    /** dsBridge.call(method, arg[, callback]); returns a sync method's value. */
    public Object call(String method, String argJson, boolean async) {
        if (bridge == null) {
            bridge = new HandlerThread("JavaBridge");
            bridge.start();
        }
        Object[] out = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        new Handler(bridge.getLooper()).post(() -> {
            try {
                out[0] = view.callFromPage(method, argJson, async ? v -> replies.add(v) : null);
            } catch (Exception e) {
                out[0] = e;
            }
            done.countDown();
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return out[0];
    }

    /** The page's own handler, as dsBridge.register(name, fn) does; records each call's args. */
    public List<String> handle(String name, String answer) {
        List<String> calls = new ArrayList<>();
        view.registerPageHandler(name, args -> {
            calls.add(args.toString());
            return answer == null ? null : new org.json.JSONTokener(answer).nextValue();
        });
        return calls;
    }

    /** What the web view was last asked to load. */
    String loaded() {
        return org.robolectric.Shadows.shadowOf(view.getView()).getLastLoadedUrl();
    }

    /** Taps the row showing text in the popup window showing now. */
    static void tapPopup(Driver d, String text) {
        android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (w == null || !w.isShowing()) throw new AssertionError("no popup");
        if (!tap(w.getContentView(), text)) throw new AssertionError("no " + text);
        d.settle();
    }

    /** Taps the innermost clickable view around the text view showing text. */
    static boolean tap(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        } else if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c.performClick();
        }
        return false;
    }

    static Driver login(String mobile, String pwd) {
        Driver d = new Driver();
        d.launch(com.easy.course.ui.StartActivity.class);
        d.type("account_txt", mobile);
        d.type("pwd_txt", pwd);
        d.click("login_btn");
        if (!d.awaitFront(AppHomeActivity.class)) throw new IllegalStateException("no login");
        return d;
    }
}
