/*
 * A lazily created singleton shares one OkHttpClient across every download. download builds the
 * request on the caller's thread, then enqueues it, and all later steps run in OkHttp's callback.
 * The body is streamed to the target file in 2 KB chunks. Progress is reported only when its whole
 * percentage rises. A failed copy deletes the partial file before the failure is reported.
 */
package com.easy.course.utils;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：GET url，存到外部存储下的 saveDir 目录。name 为空时用 url 里的文件名。
 * 进度、成功（本地路径）和失败都在下载线程上回调给 OnDownloadListener。
 */
public class DownloadUtil {

    /**
     * Made on the first get() and kept for the life of the process, so all downloads share this
     * client's connection pool and dispatcher.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Synchronized so two threads calling get() for the first time cannot build two instances.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param saveDir  外部存储下的目录，如 "download/com.easy.course/"
     * @param name     保存的文件名，为空时取 url 的文件名
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final String name, final OnDownloadListener listener) {
        // Request.Builder.url throws on a null, malformed or non-http(s) url. The failure is
        // caught here and reported on the caller's thread, unlike every later callback.
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            listener.onDownloadFailed("无效的下载地址: " + url);
            return;
        }
        // enqueue returns at once; onFailure and onResponse run on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends the download here. The response is
                // closed to release its connection.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed("下载失败: HTTP " + response.code());
                    return;
                }
                // saveDir is taken relative to the external storage root. mkdirs also creates
                // missing parents and returns false for an existing folder, hence the exists check
                // first.
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                if (!dir.exists() && !dir.mkdirs()) {
                    response.close();
                    listener.onDownloadFailed("无法创建目录: " + dir.getPath());
                    return;
                }
                // FileOutputStream overwrites any file that already has this name.
                File file = new File(dir, TextUtils.isEmpty(name) ? getNameFromUrl(url) : name);
                byte[] buf = new byte[2048];
                // contentLength is -1 when the server sends no length. total is then not above 0,
                // so no progress is reported, only the final success.
                long total = body.contentLength();
                long sum = 0;
                int lastProgress = -1;
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Long math keeps large files from overflowing. For example, total
                            // 10000 and sum 2048 give 2048*100/10000 = 20.
                            int progress = (int) (sum * 100 / total);
                            // lastProgress starts at -1, so the first chunk reports even 0. Each
                            // percentage is reported at most once, not once per 2 KB chunk.
                            if (progress > lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // The partial file is removed so a broken download is not left looking
                    // complete.
                    file.delete();
                    listener.onDownloadFailed(e.getMessage());
                    return;
                } finally {
                    // Runs on both paths, so the response is closed before success or failure is
                    // reported.
                    response.close();
                }
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    /** url 路径的最后一段，如 http://host/a/b.pdf?x=1 → b.pdf */
    private static String getNameFromUrl(String url) {
        // The query is not part of the path, so it is ignored. A url ending in "/" has no segment,
        // and the current time in milliseconds becomes the name, without an extension.
        String segment = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? String.valueOf(System.currentTimeMillis()) : segment;
    }

    public interface OnDownloadListener {
        /** 下载成功，path 为本地文件路径 */
        void onDownloadSuccess(String path);

        /** 下载进度 0-100 */
        void onDownloading(int progress);

        /** 下载失败 */
        void onDownloadFailed(String error);
    }
}
