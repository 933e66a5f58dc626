/*
 * Checks the server for a newer build of the app, decides whether to offer it, and then downloads,
 * verifies and installs the APK. updateAppVersion fetches the version info and, depending on the
 * force flag and a skip record kept in SPUtils, calls showAppUpdateDialog. The dialog's later
 * button writes that skip record. Its update-now button, once the storage permission is granted,
 * stores the URL in appDownloadUrl and calls downLoadApkOnAndroidO. On Android 8.0 and up that
 * call opens the unknown-sources settings screen when install permission is missing; otherwise it
 * runs downLoadApk, which shows pd and, on a worker thread, streams the file, checks it against
 * the installed app and launches the installer.
 */
package com.easy.course.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.entity.AppVersionInfo;
import com.easy.course.entity.BaseBean;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.widget.dialog.AppUpgradeDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class AppUpdateUtil {
    private Activity activity;
    private AppUpgradeDialog upgradeDialog;
    /**
     * Created anew by each downLoadApk call and updated from the download thread in
     * getFileFromServer.
     */
    public ProgressDialog pd;
    /**
     * Pattern of the skip date stored under next_app_date, parsed back with the same pattern in
     * updateAppVersion; a stored date that no longer parses shows the dialog.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean isUpdate = false;

    public AppUpdateUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 版本更新
     */
    public void updateAppVersion() {
        UserDao.getInstance().getAppUpdateInfo(new ResCallBack<BaseBean<AppVersionInfo>>(activity) {
            @Override
            public void onCall(BaseBean<AppVersionInfo> bean, Call call, Response response) throws JSONException {
                if (bean != null) {
                    AppVersionInfo appVersionInfo = bean.getData();
                    // The server build must be a decimal integer string; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    int currentBuild = Integer.valueOf(appVersionInfo.getBuild());
                    // Nothing happens unless the server build is greater than 12. A forced update
                    // always shows the dialog; otherwise the skip record decides.
                    if (12 < currentBuild) {
                        if (appVersionInfo.isForce()) {
                            showAppUpdateDialog(appVersionInfo);
                        } else {
                            // The skip record is written by the dialog's nextUpdate: the skipped
                            // build and when it was skipped. With no record (code 0 or an empty
                            // date), the else branch shows the dialog.
                            String dateStr = (String) SPUtils.getKeepParam("next_app_date", "");
                            int nextUpdateCode = (int) SPUtils.getKeepParam("next_app_code", 0);
                            if (nextUpdateCode >= 12 && !TextUtils.isEmpty(dateStr)) {
                                if (nextUpdateCode < currentBuild) {
                                    //跳过更新版本 < 当前新版本
                                    showAppUpdateDialog(appVersionInfo);
                                } else {
                                    try {
                                        //跳过更新版本 ==  当前新版本
                                        int num = AppUtils.daysBetween(dateFormat.parse(dateStr), new Date());
                                        if (num > 1) {
                                            showAppUpdateDialog(appVersionInfo);
                                        }
                                    } catch (ParseException e) {
                                        // An unreadable stored date shows the dialog rather than
                                        // hiding it.
                                        e.printStackTrace();
                                        showAppUpdateDialog(appVersionInfo);
                                    }
                                }
                            } else {
                                showAppUpdateDialog(appVersionInfo);
                            }

                        }
                    }
                }
            }
        });
    }

    private void showAppUpdateDialog(AppVersionInfo versionInfo) {
        // Dismisses any earlier dialog so that repeated checks leave only one on screen.
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        upgradeDialog = new AppUpgradeDialog(activity, versionInfo);
        upgradeDialog.setViewClickListener(new AppUpgradeDialog.ViewClickListener() {
            @Override
            public void nextUpdate() {
                // Records the skipped build and the current time; updateAppVersion then holds this
                // build back until more than one day has passed, but shows a higher build at once.
                SPUtils.setKeepParam("next_app_code", Integer.valueOf(versionInfo.getBuild()));
                SPUtils.setKeepParam("next_app_date", dateFormat.format(new Date()));
            }

            @Override
            public void nowUpdate() {
                // Writing to external storage needs the permission first; only when it is granted
                // is the URL stored and the download started.
                PermissionUtils.checkPermission(activity, PermissionUtils.SD_WRITE_READ_PER, new PermissionCallback() {
                    @Override
                    public void onRequestCallBack(boolean granted) {
                        if (granted) {
                            appDownloadUrl = versionInfo.getPath();
                            downLoadApkOnAndroidO();
                        } else {
                            ToastUtils.showToast(activity, "申请权限失败,部分功能无法使用!");
                        }
                    }
                });
            }
        });

        // The server reply can arrive after the activity is destroyed; the dialog is then not
        // shown.
        if (!activity.isDestroyed()) {
            upgradeDialog.show();
        }

    }

    /**
     * Dismisses without clearing the field; showAppUpdateDialog dismisses it again before
     * replacing it.
     */
    public void hideDialog() {
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    /**
     * Set by the update-now path before downLoadApkOnAndroidO, which reads it instead of taking a
     * parameter; it is empty until then.
     */
    public String appDownloadUrl = "";

    /**
     * 8.0版本安装应用要先从设置页面获取安装权限
     */
    public void downLoadApkOnAndroidO() {
        // Below 8.0 there is no per-app install permission, so the download starts directly. When
        // the permission is missing, the settings screen for this package opens with
        // REQUEST_CODE_UNKNOWN_APP and nothing is downloaded here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                activity.startActivityForResult(intent, Constants.REQUEST_CODE_UNKNOWN_APP);
            } else {
                downLoadApk(appDownloadUrl);
            }
        } else {
            downLoadApk(appDownloadUrl);
        }
    }

    /**
     * 下载APK
     *
     * @param downloadUrl 下载的链接
     */
    public void downLoadApk(final String downloadUrl) {
        pd = new ProgressDialog(activity);
        // A null format hides the percentage text; the size text is set per chunk in
        // getFileFromServer.
        pd.setProgressPercentFormat(null);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the user cannot dismiss it mid-download; it is dismissed on both the
        // success and the exception path, and a failed download is told to the user.
        pd.setCancelable(false);
        // Progress is a whole percentage from 0 to 100.
        pd.setMax(100);
        pd.setProgressDrawable(activity.getResources().getDrawable(R.drawable.load_msg_progress));
        pd.setMessage("正在下载更新,安装后需要手动重启程序");
        pd.show();

        // Network I/O runs off the main thread; only the failure toast is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(downloadUrl);
                    // A null file means external storage was not mounted, and a mismatched package
                    // name or signature means the APK is not installed. In both cases the dialog
                    // just closes, without a message.
                    if (file != null && matchesInstalledApp(file)) {
                        setUpAPK(file);
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity, "下载更新失败,请稍后重试");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 从服务器下载APK文件到sd卡
     *
     * @param path      APK的下载地址
     * @return
     * @throws Exception
     */
    private File getFileFromServer(String path) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        File file = null;
        // Returns null without downloading when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // A server that stops sending fails the read instead of blocking the download.
            conn.setReadTimeout(30000);
            // 获取到文件的大小
            double tmpFileSize = conn.getContentLength();
            InputStream is = conn.getInputStream();
            // Always the same name in the storage root, so each download overwrites the previous
            // file.
            file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];
                int len;
                double total = 0;
                int proValue = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // Shows sizes through getFormatSize, such as 1.00M/5.00M.
                    pd.setProgressNumberFormat(AppUtils.getFormatSize(total) + "/" + AppUtils.getFormatSize(tmpFileSize));
                    // Example: 1 MB read of a 5 MB file gives 20. The bar is updated only when the
                    // whole percentage rises, not on every 1 KB chunk.
                    int process = (int) ((total / tmpFileSize) * 100);
                    if (process > proValue) {
                        proValue = process;
                        pd.setProgress(proValue);
                    }
                }
            } finally {
                // Closed on failure too, and the connection is released.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
        }
        return file;
    }


    /**
     * 校验下载的apk与当前应用的包名和签名是否一致
     */
    private boolean matchesInstalledApp(File apkFile) {
        try {
            PackageManager pm = activity.getPackageManager();
            // Reads the package name and signing certificates from the downloaded file without
            // installing it; the result is null when the file is not a parseable APK.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !activity.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires at least one signature and the same signatures, in the same order, as the
            // installed app, so an APK signed with another key is not installed.
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk
     *
     * @param apkFile
     */
    private void setUpAPK(File apkFile) {
        //安装应用
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //针对N做处理允许临时访问
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            // setFlags replaces all flags, so only the new-task flag is set on this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }


}
