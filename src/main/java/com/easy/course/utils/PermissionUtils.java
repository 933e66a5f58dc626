package com.easy.course.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check. Permissions already granted answer at once; the others are asked
 * through a headless fragment, which hands the system's answer to the callback, so the calling
 * screen does not need to forward onRequestPermissionsResult.
 */
public class PermissionUtils {

    public static final String[] SD_WRITE_READ_PER = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String FRAGMENT_TAG = "PermissionUtils.RequestFragment";
    private static final int REQUEST_CODE = 0x51;

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls back true when every permission is granted (at once, or after the user agreed), and
     * false when any is refused.
     */
    public static void checkPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onRequestCallBack(true);
            }
            return;
        }
        String[] ask = denied.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            fragment.request(ask, callback);
        } else {
            android.app.FragmentManager fm = activity.getFragmentManager();
            PlainRequestFragment fragment = (PlainRequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PlainRequestFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            fragment.callback = callback;
            fragment.requestPermissions(ask, REQUEST_CODE);
        }
    }

    /** Hands the system's answer to the waiting callback once; true when every permission is granted. */
    static PermissionCallback deliver(PermissionCallback cb, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return cb;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (cb != null) {
            cb.onRequestCallBack(granted);
        }
        return null;
    }

    /** The same headless request for a screen that is not a FragmentActivity, on the framework's own fragment. */
    public static class PlainRequestFragment extends android.app.Fragment {

        private PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            callback = deliver(callback, requestCode, grantResults);
        }
    }

    /**
     * Asks the system for the permissions and hands the answer to the waiting callback.
     */
    public static class RequestFragment extends Fragment {

        private PermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(String[] permissions, PermissionCallback callback) {
            this.callback = callback;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            callback = deliver(callback, requestCode, grantResults);
        }
    }
}
