package com.easy.course;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

/**
 * Plays the Android system for the app under Robolectric: starts the activities that the app asks
 * for, keeps the one in front, and passes results back, so that the screens join as on a device.
 */
public class Driver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each entry of the stack: who started it for a result (or null), and with what. */
    private final List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    /** Whether the user refuses the permissions that a screen asks for; else they are allowed. */
    public boolean refusePermissions;

    public Driver() {
        BackendServer.start();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public Activity launch(Intent intent) {
        return launch(intent, null, null);
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent, Activity caller, ShadowActivity.IntentForResult forResult) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        callers.add(caller);
        started.add(forResult);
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
                ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
                // Robolectric logs each start in both lists (with and without its request code):
                // take it from both, or it is launched twice.
                Intent plain = Shadows.shadowOf(a.getApplication()).getNextStartedActivity();
                Intent next = r == null ? plain : r.intent;
                if (r != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    // The user answers what the screen asks for.
                    String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    int[] results = new int[names.length];
                    if (refusePermissions) Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                    else Shadows.shadowOf(a.getApplication()).grantPermissions(names);
                    Shadows.shadowOf(front()).receiveResult(next, Activity.RESULT_OK, new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                    moved = true;
                    break;
                }
                if (next != null && next.getComponent() != null) {
                    // The started lists are app-wide, so the caller is taken as the screen in front
                    // (the one the user acts on), not the stack entry that happened to be asked.
                    launch(next, stack.get(stack.size() - 1).get(), r != null && r.requestCode >= 0 ? r : null);
                    moved = true;
                    break;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    Activity caller = callers.remove(i);
                    ShadowActivity.IntentForResult r = started.remove(i);
                    c.pause().stop().destroy();
                    if (r != null && !caller.isFinishing()) {
                        ShadowActivity done = Shadows.shadowOf(c.get());
                        Shadows.shadowOf(caller).receiveResult(r.intent, done.getResultCode(), done.getResultIntent());
                    }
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

    public void back() {
        front().onBackPressed();
        settle();
    }

    /** The dialog showing now, or null. */
    public static android.app.Dialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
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
