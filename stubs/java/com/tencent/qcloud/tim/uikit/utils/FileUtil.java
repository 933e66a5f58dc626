// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): creates the kit's folders for media files.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

public class FileUtil {

    public static String getDir(String name) {
        Context context = TUIKit.getAppContext();
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, name).getAbsolutePath();
    }

    /** Makes the image, record, video and file folders. */
    public static void initPath() {
        for (String name : new String[]{"image", "record", "video", "file"}) {
            String path = getDir(name);
            if (path != null) {
                new File(path).mkdirs();
            }
        }
    }
}
