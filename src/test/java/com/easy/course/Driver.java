package com.easy.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/**
 * Plays the Android system for the app under Robolectric: starts the activities that the app asks
 * for, keeps the one in front, and passes results back, so that the screens join as on a device.
 */
public class Driver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Driver() {
        BackendServer.start();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        settle();
        return front();
    }

    public Activity front() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) return stack.get(i).get();
        }
        return null;
    }

    /** Runs the main looper and follows started and finished activities until nothing moves. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            for (int i = 0; i < stack.size(); i++) {
                Activity a = stack.get(i).get();
                Intent next = Shadows.shadowOf(a).getNextStartedActivity();
                if (next == null) next = Shadows.shadowOf(a.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    launch(next);
                    moved = true;
                    break;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    c.pause().stop().destroy();
                    if (i == stack.size() && i > 0) stack.get(i - 1).resume();
                    moved = true;
                }
            }
            if (!moved) return;
        }
    }

    /** Waits up to ten seconds for HTTP and IM callbacks until the condition holds. */
    public boolean await(java.util.concurrent.Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                settle();
                if (done.call()) return true;
                Thread.sleep(20);
            }
            return done.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean awaitFront(Class<? extends Activity> cls) {
        return await(() -> front() != null && front().getClass() == cls);
    }

    public View view(String idName) {
        Activity a = front();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        return a.findViewById(id);
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        settle();
    }

    public void click(String idName) {
        view(idName).performClick();
        settle();
    }

    /** The texts that the front screen shows, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }
}
