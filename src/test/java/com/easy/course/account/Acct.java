package com.easy.course.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.ui.StartActivity;
import com.easy.course.ui.home.AppHomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/** What a user of these tests does often: log in, read and answer dialogs, read an SMS code. */
final class Acct {
    /** Everything printed, so the SMS codes that the backend stand-in prints can be read. */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        final PrintStream orig = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                orig.write(b);
                synchronized (OUT) {
                    OUT.write(b);
                }
            }
        }, true));
    }

    static Driver login(String mobile, String pwd) {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        d.type("account_txt", mobile);
        d.type("pwd_txt", pwd);
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        return d;
    }

    /** The last SMS code sent to mobile. */
    static String smsCode(String mobile) {
        String all;
        synchronized (OUT) {
            all = new String(OUT.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + " \\(type \\d\\): (\\d{6})").matcher(all);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Waits for a dialog whose texts include text; returns it. */
    static Dialog awaitDialog(Driver d, String text) {
        assertTrue("dialog " + text, d.await(() -> Driver.dialog() != null && texts(Driver.dialog()).contains(text)));
        return Driver.dialog();
    }

    static String texts(Dialog dialog) {
        return String.join("|", Driver.texts(dialog.getWindow().getDecorView()));
    }

    /** Presses the dialog's confirming button (an AlertDialog's positive one, else "确定"). */
    static void ok(Driver d, Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            find(dialog.getWindow().getDecorView(), "确定").performClick();
        }
        d.settle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(Driver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }
}
