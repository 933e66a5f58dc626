/*
 * Assorted helpers: the app's picture folder, file names and extensions taken from paths, a
 * mainland mobile number check, and a full-screen picture viewer. The viewer builds its dialog on
 * the main thread and pages through the list with a HackyViewPager fed by the private
 * PictureAdapter. An "n/N" counter follows the selected page, and a tap on any picture dismisses
 * the dialog through the listener the adapter gives each page.
 */
package com.easy.course.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easy.course.widget.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Mainland mobile numbers: 11 digits starting with 13-19.
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Folder for the app's own pictures (camera shots, crops): the app's external Pictures folder,
     * or an "images" folder in internal storage when there is no external storage.
     */
    public static File getAppImagesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, and only that
        // case falls back to the internal folder.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Extension without the dot ("a/b.jpg" gives "jpg"); "" when the last path part has none.
     */
    public static String getExtensionName(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        // Only the last path part is searched, so "dir.v2/file" gives "" rather than "v2/file".
        String name = getFileName(filename);
        int dot = name.lastIndexOf('.');
        // The upper bound rejects a trailing dot ("a." gives ""); a leading dot still counts, so
        // ".bashrc" gives "bashrc".
        if (dot > -1 && dot < name.length() - 1) {
            return name.substring(dot + 1);
        }
        return "";
    }

    /**
     * Last part of a path or key ("a/b/c.jpg" gives "c.jpg").
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash > -1 ? path.substring(slash + 1) : path;
    }

    public static boolean isChinaPhoneLegal(String phone) {
        // Null is rejected before matching; the anchored pattern also fails numbers with
        // surrounding spaces or a "+86" prefix.
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    /**
     * Shows the pictures (urls or file paths) full screen, one per page, starting at index, with
     * an "n/N" counter. A tap on a picture or back closes it. Safe to call from any thread.
     */
    public static void showPictureViewer(final Context context, final ArrayList<String> images, final int index) {
        if (context == null || images == null || images.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task because the activity can finish between the post
                // and the run; the dialog is then not built at all.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                FrameLayout root = new FrameLayout(context);
                root.setBackgroundColor(Color.BLACK);
                HackyViewPager pager = new HackyViewPager(context);
                final TextView counter = new TextView(context);
                counter.setTextColor(Color.WHITE);
                counter.setTextSize(16);
                root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // 24dp converted to pixels, e.g. 72 px on a density-3 screen.
                counterParams.topMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
                root.addView(counter, counterParams);
                pager.setAdapter(new PictureAdapter(images, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }));
                final int size = images.size();
                // An out-of-range index falls back to the first picture: index 5 with 3 images
                // starts at 0 and shows "1/3".
                int start = index >= 0 && index < size ? index : 0;
                counter.setText((start + 1) + "/" + size);
                pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        counter.setText((position + 1) + "/" + size);
                    }
                });
                // Called after the adapter is set so the pager knows its page count; the counter
                // was set for start beforehand rather than relying on this call to fire
                // onPageSelected.
                pager.setCurrentItem(start);
                dialog.setContentView(root);
                dialog.show();
            }
        });
    }

    private static class PictureAdapter extends PagerAdapter {
        private final List<String> images;
        private final View.OnClickListener onTap;

        PictureAdapter(List<String> images, View.OnClickListener onTap) {
            this.images = images;
            this.onTap = onTap;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key only by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(onTap);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide takes the string as given, so one list can mix remote urls and local file
            // paths.
            Glide.with(container.getContext()).load(images.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key handed back is the ImageView returned by instantiateItem, so it is removed
            // directly.
            container.removeView((View) object);
        }
    }
}
