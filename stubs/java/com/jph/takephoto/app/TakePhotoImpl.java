// Stand-in for TakePhoto 4.x (not served by the registry; gallery and camera are devices): the gallery hands
// back the newest image under the shared DCIM/Pictures folders, the camera a plain picture it draws; the image is
// centre-cropped to the crop aspect ratio (and compressed when enabled), written to the output Uri's file and
// reported through takeSuccess on the main thread.
package com.jph.takephoto.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class TakePhotoImpl implements TakePhoto {

    private final TakeResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;

    TakePhotoImpl(TakeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here, so no progress dialog appears, unlike the library,
        // which can show one while it compresses.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        // No picker is shown; the newest image file under DCIM or Pictures, up to two folder
        // levels deep, is taken, while the library opens the gallery for the user to choose from.
        deliver(newestGalleryImage(), outPutUri, options);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // No camera is opened; with a null source, cropTo falls back to the drawn 640x480 picture,
        // while the library starts the camera app.
        deliver(null, outPutUri, options);
    }

    private void deliver(final File source, final Uri outPutUri, final CropOptions options) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = cropTo(source, new File(outPutUri.getPath()), options);
                    listener.takeSuccess(TResult.of(TImage.of(path)));
                } catch (IOException | RuntimeException e) {
                    listener.takeFail(TResult.of(null), "crop failed: " + e.getMessage());
                }
            }
        });
    }

    private String cropTo(File source, File target, CropOptions options) throws IOException {
        Bitmap src = source != null ? BitmapFactory.decodeFile(source.getAbsolutePath()) : null;
        if (src == null) {
            src = cameraPicture();
        }
        int ax = options != null ? Math.max(1, options.getAspectX()) : 1;
        int ay = options != null ? Math.max(1, options.getAspectY()) : 1;
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = (int) ((long) w * ay / ax);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ax / ay);
        }
        // The crop is cut from the centre with no crop screen, while the library lets the user
        // choose the area to keep.
        Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        int quality = 90;
        if (compressConfig != null && Math.max(cw, ch) > compressConfig.getMaxPixel()) {
            float scale = (float) compressConfig.getMaxPixel() / Math.max(cw, ch);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (cw * scale)), Math.max(1, (int) (ch * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            cropped.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return target.getAbsolutePath();
    }

    /** What the camera "sees": a plain 640x480 picture. */
    private static Bitmap cameraPicture() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 170, 210));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(250, 220, 120));
        canvas.drawCircle(320, 240, 120, paint);
        return bitmap;
    }

    private static File newestGalleryImage() {
        File newest = null;
        String[] dirs = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES};
        for (String name : dirs) {
            newest = newer(newest, Environment.getExternalStoragePublicDirectory(name), 2);
        }
        return newest;
    }

    private static File newer(File best, File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return best;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (depth > 0) {
                    best = newer(best, f, depth - 1);
                }
            } else if (isImage(f.getName()) && (best == null || f.lastModified() > best.lastModified())) {
                best = f;
            }
        }
        return best;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp");
    }
}
