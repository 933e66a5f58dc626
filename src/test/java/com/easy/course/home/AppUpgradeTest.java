/*
 * Tests the in-app upgrade check and download. The tests change the release the test backend
 * publishes by posting JSON to its /stub/app path, log in through HomeFeedTest, and recognise the
 * upgrade dialog by its now_update_button. A skip is kept in SPUtils as next_app_code and
 * next_app_date, and upgradeDecision varies these two values to show when the check stays quiet.
 * Each test publishes build 12 again in finally, because the published release is backend state
 * that later tests read.
 */
package com.easy.course.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.utils.AppUpdateUtil;
import com.easy.course.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    /** Changes the release that the stand-in publishes (its /stub/app switch). */
    private static void publish(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://dev.course.example:8000/stub/app").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails at once, so no test runs against a release that was
        // never set.
        assertEquals(200, c.getResponseCode());
    }

    /** The upgrade dialog that shows within the stand-in's answer time, or null. */
    private static Dialog upgradeShown(Driver d) {
        // Waits for any dialog, then keeps it only if it has the now-update button, so other
        // dialogs count as null.
        d.await(() -> Driver.dialog() != null);
        Dialog dialog = Driver.dialog();
        return dialog != null && dialog.findViewById(R.id.now_update_button) != null ? dialog : null;
    }

    private static boolean checkShows(Driver d, Activity a) {
        // Earlier dialogs are dismissed first, so Driver.dialog returns the one this check shows,
        // not a leftover.
        for (Dialog shown : ShadowDialog.getShownDialogs()) shown.dismiss();
        new AppUpdateUtil(a).updateAppVersion();
        // The pause lets the version request answer before the dialog is read.
        HomeFeedTest.pause(d);
        Dialog dialog = Driver.dialog();
        return dialog != null && dialog.findViewById(R.id.now_update_button) != null;
    }

    private static String daysAgo(int days) {
        // Multiplied as long so large day counts cannot overflow int. For example, 3 days gives
        // 259200000 ms before now, in the same format the skip date is stored in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void laterIsStoredAndNowDownloadsAndChecksThePackage() throws Exception {
        Driver d = new Driver();
        publish(RELEASE_13);
        try {
            // Runs inside try, so build 12 is published again even when an assertion fails.
            laterThenNow(d);
        } finally {
            publish(RELEASE_12);
        }
    }

    /**
     * Build 13 is newer than the app's own build 12, so it counts as an upgrade.
     */
    private static final String RELEASE_13 = "{\"build\":\"13\",\"version\":\"1.3.0\",\"force\":false}";
    private static final String RELEASE_12 = "{\"build\":\"12\",\"version\":\"1.2.0\",\"force\":false}";

    private static void laterThenNow(Driver d) throws Exception {
        HomeFeedTest.login(d, "13800000001", "teacher123");
        Dialog dialog = upgradeShown(d);
        assertNotNull(dialog);
        assertEquals("1.3.0", ((TextView) dialog.findViewById(R.id.update_version_tv)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.update_content_str)).getText().toString().contains("点名提醒"));
        dialog.findViewById(R.id.next_update_button).performClick();
        assertFalse(dialog.isShowing());
        // Choosing later stores the skipped build code, 13, together with a non-empty date.
        assertEquals(13, SPUtils.getKeepParam("next_app_code", 0));
        assertFalse(((String) SPUtils.getKeepParam("next_app_date", "")).isEmpty());
        // skipped: the next screen does not ask again
        d.click("h5_test_tv");
        HomeFeedTest.pause(d);
        assertNull(Driver.dialog());

        // a skip forgotten after 2 days asks again on the next screen; "now" with storage allowed,
        // installs from unknown sources not yet
        d.front().finish();
        d.settle();
        // Three days is past the two-day window, so the stored skip no longer holds.
        SPUtils.setKeepParam("next_app_date", daysAgo(3));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        // With installs from unknown sources not allowed, choosing now must first open that
        // settings screen with request code 11111.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        d.click("h5_test_tv");
        Activity a = d.front();
        dialog = upgradeShown(d);
        assertNotNull(dialog);
        dialog.findViewById(R.id.now_update_button).performClick();
        ShadowActivity.IntentForResult settings = Shadows.shadowOf(a).getNextStartedActivityForResult();
        // Also pops the same start from the plain queue, so the assertNull below sees only starts
        // made after this point.
        Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(11111, settings.requestCode);
        // the user allows it in the settings screen and comes back
        Shadows.shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        // The result code is RESULT_CANCELED, yet the download starts, so it must depend on the
        // re-checked permission, not on the result.
        Shadows.shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "updata.apk");
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper until the progress dialog closes or 10 seconds pass. Yielding
        // gives the download thread time to run.
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertFalse(progress.isShowing());
        assertEquals("stand-in package of the course app", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // the stand-in's package is no signed package of this app, so no install is offered
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());

        // a download that fails (no such file) closes the progress and says so
        AppUpdateUtil failing = new AppUpdateUtil(a);
        // The server has no such file, so the download must close pd and show the failure toast.
        failing.downLoadApk("http://dev.course.example:8000/files/app/none.apk");
        d.await(() -> !failing.pd.isShowing() && "下载更新失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载更新失败,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeDecision() throws Exception {
        Driver d = new Driver();
        publish(RELEASE_13);
        HomeFeedTest.login(d, "13800000001", "teacher123");
        Activity a = d.front();
        try {
            // 13 skipped today: quiet; skipped 3 days ago, an older build skipped or a bad date: asks
            SPUtils.setKeepParam("next_app_code", 13);
            SPUtils.setKeepParam("next_app_date", daysAgo(0));
            // Build 13 skipped today is still within the window, so the check stays quiet.
            assertFalse(checkShows(d, a));
            SPUtils.setKeepParam("next_app_date", daysAgo(3));
            assertTrue(checkShows(d, a));
            // The stored skip is for build 12, not the published 13, so today's date does not stop
            // the prompt.
            SPUtils.setKeepParam("next_app_code", 12);
            SPUtils.setKeepParam("next_app_date", daysAgo(0));
            assertTrue(checkShows(d, a));
            SPUtils.setKeepParam("next_app_code", 13);
            // An unparseable date does not count as a valid skip, so the check asks.
            SPUtils.setKeepParam("next_app_date", "yesterday");
            assertTrue(checkShows(d, a));
            // a forced release asks despite today's skip and offers no "later"
            SPUtils.setKeepParam("next_app_date", daysAgo(0));
            // A forced release must ask despite today's skip for build 13, and it must hide the
            // later button.
            publish("{\"force\":true}");
            assertTrue(checkShows(d, a));
            assertEquals(View.GONE, Driver.dialog().findViewById(R.id.next_update_button).getVisibility());
            // the release this app is (build 12) never asks
            publish(RELEASE_12);
            // Even with no skip stored, a published build equal to the app's own build 12 never
            // asks.
            SPUtils.setKeepParam("next_app_code", 0);
            assertFalse(checkShows(d, a));
        } finally {
            publish(RELEASE_12);
        }
    }
}
