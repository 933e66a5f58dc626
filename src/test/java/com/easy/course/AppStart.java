package com.easy.course;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.easy.course.ui.StartActivity;
import com.easy.course.web.Page;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The start: launches the manifest's launcher activity under Robolectric with the backend
 * stand-in running, prints the screen in front and its texts, then reads commands from standard
 * input: "type ID TEXT", "click ID [N]", "row ID N [long]", "page METHOD JSON", "answer NAME JSON",
 * "back", "show", "quit" (IDs are view id names, of the app or else of android; N counts from 0).
 * They act on the popup, dialog or screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        show(d);
        // What the app sends to the page: replies to "page" calls and calls of "answer"ed handlers.
        Map<String, List<?>> heard = new LinkedHashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (d.front() != null && (line = in.readLine()) != null) {
            String[] w = line.trim().split(" ", 3);
            if (w[0].equals("quit")) break;
            View root = root(d);
            try {
                if (w[0].equals("type") && w.length == 3) {
                    View v = find(d, root, w[1], 0);
                    if (!(v instanceof EditText)) throw new IllegalArgumentException(w[1] + " takes no text");
                    ((EditText) v).setText(w[2]);
                } else if (w[0].equals("click") && w.length >= 2) {
                    find(d, root, w[1], w.length == 3 ? Integer.parseInt(w[2]) : 0).performClick();
                } else if (w[0].equals("row") && w.length == 3) {
                    row(find(d, root, w[1], 0), Integer.parseInt(w[2].split(" ")[0]), w[2].endsWith(" long"));
                } else if (w[0].equals("page") && w.length == 3) {
                    Page p = page(d);
                    System.out.println("   app answers " + w[1] + ": " + p.call(w[1], w[2], true));
                    heard.put("answers " + w[1], p.replies);
                } else if (w[0].equals("answer") && w.length == 3) {
                    heard.put("calls " + w[1], page(d).handle(w[1], w[2]));
                } else if (w[0].equals("back")) {
                    if (popup() != null) popup().dismiss();
                    else if (Driver.dialog() != null) Driver.dialog().onBackPressed();
                    else d.front().onBackPressed();
                }
            } catch (IllegalArgumentException e) {
                System.out.println("   " + e.getMessage());
            }
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                d.settle();
                Thread.sleep(20);
            }
            heard.forEach((k, l) -> {
                l.forEach(o -> System.out.println("   app " + k + ": " + o));
                l.clear();
            });
            show(d);
        }
    }

    private static PopupWindow popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private static View root(Driver d) {
        if (popup() != null) return popup().getContentView();
        Dialog dialog = Driver.dialog();
        return (dialog != null ? dialog.getWindow() : d.front().getWindow()).getDecorView();
    }

    /** The nth shown view under root with that id, of the app's package or else of android's. */
    private static View find(Driver d, View root, String idName, int n) {
        Activity a = d.front();
        int app = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        int id = app != 0 ? app : a.getResources().getIdentifier(idName, "id", "android");
        List<View> found = shown(root, v -> v.getId() == id, new ArrayList<>());
        if (found.size() <= n) throw new IllegalArgumentException("no view " + idName + (n > 0 ? " " + n : "") + " here");
        return found.get(n);
    }

    /** The shown views under v (v too) that match, in layout order. */
    private static List<View> shown(View v, Predicate<View> p, List<View> out) {
        if (!v.isShown()) return out;
        if (p.test(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), p, out);
        return out;
    }

    /** Taps (or holds) row n of a list, grid or recycler view as a finger does. */
    private static void row(View list, int n, boolean hold) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            View v = a.getChildAt(n - a.getFirstVisiblePosition());
            if (!hold) a.performItemClick(v, n, a.getItemIdAtPosition(n));
            else if (a.getOnItemLongClickListener() != null) a.getOnItemLongClickListener().onItemLongClick(a, v, n, a.getItemIdAtPosition(n));
            return;
        }
        View v = list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager().findViewByPosition(n) : ((ViewGroup) list).getChildAt(n);
        if (v == null) throw new IllegalArgumentException("no row " + n + " shown");
        // The finger lands on the row's first view that takes it.
        List<View> t = shown(v, u -> hold ? u.isLongClickable() : u.hasOnClickListeners(), new ArrayList<>());
        if (t.isEmpty()) return;
        if (hold) t.get(0).performLongClick();
        else t.get(0).performClick();
    }

    private static Page page(Driver d) {
        Page p = new Page(d.front());
        if (p.view == null) throw new IllegalArgumentException("no web page in front");
        return p;
    }

    private static void show(Driver d) {
        Activity a = d.front();
        System.out.println("== front: " + (a == null ? "none" : a.getClass().getName()));
        if (a == null) return;
        System.out.println("   texts: " + Driver.texts(a.getWindow().getDecorView()));
        if (Driver.dialog() != null) System.out.println("   dialog: " + Driver.texts(Driver.dialog().getWindow().getDecorView()));
        if (popup() != null) System.out.println("   popup: " + Driver.texts(popup().getContentView()));
    }
}
