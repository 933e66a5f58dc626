package com.easy.course.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * Uploads local files to Qiniu with the upload token the backend hands out
 * (mobile/common/getuptoken).
 */
public class QiniuUtils {

    /**
     * The upload host (host[:port], without scheme). Files go there over plain http as one
     * multipart form POST each.
     */
    public static final String UP_HOST = "upload.course.example:8000";

    private static UploadManager uploadManager;

    public interface UploadCallbackQiNiu {
        /**
         * Runs on the main thread. info.statusCode is 200 on success, and info.response is the
         * upload host's JSON reply (key, bucket, ...).
         */
        void onCallBack(String key, ResponseInfo info);
    }

    private static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            // No upload statistics are recorded or sent to Qiniu's log host.
            com.qiniu.android.collect.Config.isRecord = false;
            com.qiniu.android.collect.Config.isUpload = false;
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{UP_HOST}))
                    .useHttps(false)
                    // Every file goes as a single form upload, whatever its size.
                    .putThreshhold(Integer.MAX_VALUE)
                    .connectTimeout(15)
                    .responseTimeout(60)
                    .build();
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }

    /**
     * @param path  local file path
     * @param key   the object key to store the file under
     * @param token the Qiniu upload token
     */
    public static void uploadFile(String path, String key, String token, final UploadCallbackQiNiu callback) {
        getUploadManager().put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (callback != null) {
                    callback.onCallBack(key, info);
                }
            }
        }, null);
    }
}
