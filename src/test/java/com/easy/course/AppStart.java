package com.easy.course;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.easy.course.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: launches the manifest's launcher activity under Robolectric with the backend
 * stand-in running, prints the screen in front and its texts, then reads commands from standard
 * input: "type ID TEXT", "click ID", "back", "show", "quit" (IDs are view id names).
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
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split(" ", 3);
            if (w[0].equals("quit")) break;
            View root = root(d);
            if (w[0].equals("type") && w.length == 3) {
                ((EditText) find(d, root, w[1])).setText(w[2]);
            } else if (w[0].equals("click") && w.length >= 2) {
                find(d, root, w[1]).performClick();
            } else if (w[0].equals("back")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else d.front().onBackPressed();
            }
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                d.settle();
                Thread.sleep(20);
            }
            show(d);
        }
    }

    private static View root(Driver d) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return d.front().getWindow().getDecorView();
    }

    private static View find(Driver d, View root, String idName) {
        Activity a = d.front();
        return root.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    private static void show(Driver d) {
        Activity a = d.front();
        System.out.println("== front: " + (a == null ? "none" : a.getClass().getName()));
        if (a == null) return;
        System.out.println("   texts: " + Driver.texts(a.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + Driver.texts(dialog.getWindow().getDecorView()));
        }
    }
}
