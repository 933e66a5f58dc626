/*
 * Shows a document given by a remote path. The static show method packs the path and a title into
 * an intent, initWidget sets up the toolbar and calls init, and init asks for storage read/write
 * permission before anything is fetched. Once permission is granted, download fetches the file
 * through DownloadUtil, drives the progress bar and hands the local file path to the reader view.
 * A refused permission reveals an error text instead, and a failed download shows a toast. The
 * reader view is stopped when the activity is destroyed.
 */
package com.easy.course.ui.home.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.easy.course.R;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.utils.DownloadUtil;
import com.easy.course.utils.FileReaderView;
import com.easy.course.utils.PermissionCallback;
import com.easy.course.utils.PermissionUtils;
import com.easy.course.utils.ToastUtils;

public class FileDisplayAc extends BaseActivity {

    private FileReaderView mDocumentReaderView;
    private String fileName = "";
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_file_display;
    }


    @Override
    protected void initWidget() {
        // The title comes from the "name" extra that show writes, so the key here must match the
        // one used there.
        fileName = getIntent().getStringExtra("name");
        toolbarUtil.setTitle(fileName);
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileDisplayAc.this.finish();
            }
        });
        footerSetting.setVisible(View.GONE);
        init();
    }



    @Override
    protected void startInvoke() {
    }

    public void init() {

        mDocumentReaderView = findViewById(R.id.documentReaderView);
        progressBar = findViewById(R.id.progress_bar);

        // The download starts only inside the permission callback, so nothing is fetched or
        // written unless storage permission was granted.
        PermissionUtils.checkPermission(this, PermissionUtils.SD_WRITE_READ_PER, new PermissionCallback() {
            @Override
            public void onRequestCallBack(boolean isSuccess) {
                if (isSuccess) {
                    download();

                } else
                    findViewById(R.id.permission_error_tv).setVisibility(View.VISIBLE);
            }
        });

    }

    private void download() {
        progressBar.setVisibility(View.VISIBLE);
        Log.i("download:", getIntent().getStringExtra("path"));
        // The source is the same "path" extra logged above, and the target folder is built from
        // the app's package name, so each installed package downloads into its own folder.
        DownloadUtil.get().download(getIntent().getStringExtra("path"), "download/" + getPackageName() + "/", "", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final String filePath) {

                // Views are touched only after switching to the UI thread with runOnUiThread, and
                // the spinner is hidden before the reader view opens the file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("download:", filePath);
                        progressBar.setVisibility(View.GONE);
                        mDocumentReaderView.show(filePath);


                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(final String error) {
                // The spinner ends and the reason is shown, on the UI thread as on success.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.showToast(FileDisplayAc.this, error);
                    }
                });
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before init ran, when the reader view was
        // never looked up.
        if (mDocumentReaderView != null) mDocumentReaderView.stop();
    }


    /**
     * Writes the "path" and "name" keys that initWidget and download read back, with
     * putSerializable on the way in and getStringExtra on the way out.
     */
    public static void show(Context context, String path, String name) {
        Intent intent = new Intent(context, FileDisplayAc.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", path);
        bundle.putSerializable("name", name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


}
