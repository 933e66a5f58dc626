// Stand-in for AlbumCameraRecorder's picker activity (not served by the registry; album, camera and microphone are
// devices): it opens on the tab of defaultPosition and hands back at once files it writes under the app's
// pictures folder (SaveStrategy sub-folder): the camera a small PNG picture, the album userPicks of them (a short MP4-named file
// when only videos are allowed), the recorder a 3 s silent WAV. Album items pass the album filters first.
package com.zhongjh.albumcamerarecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.zhongjh.albumcamerarecorder.album.filter.Filter;
import com.zhongjh.albumcamerarecorder.listener.OnMainListener;
import com.zhongjh.albumcamerarecorder.recorder.db.RecordingItem;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import gaode.zhongjh.com.common.entity.IncapableCause;
import gaode.zhongjh.com.common.entity.MultiMedia;
import gaode.zhongjh.com.common.enums.MimeType;
import gaode.zhongjh.com.common.enums.MultimediaTypes;

public class MainActivity extends Activity {

    private static final long RECORDING_MS = 3000;
    /** How many pictures the user ticks in the album (at most the allowed count); tests play the user. */
    public static int userPicks = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalSetting spec = GlobalSetting.getCurrent();
        if (spec == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        try {
            if (spec.getDefaultPosition() == 2 && spec.getRecorderSetting() != null) {
                File audio = newFile(spec, "AUD_", ".wav");
                writeWav(audio, RECORDING_MS);
                result.putExtra(MultiMediaSetting.EXTRA_MULTIMEDIA_TYPES, MultimediaTypes.AUDIO);
                result.putExtra(MultiMediaSetting.EXTRA_RESULT_RECORDING_ITEM,
                        new RecordingItem(audio.getName(), audio.getAbsolutePath(), RECORDING_MS));
            } else {
                boolean camera = spec.getDefaultPosition() == 1 && spec.getCameraSetting() != null;
                Set<MimeType> types = camera ? spec.getCameraSetting().getMimeTypeSet()
                        : spec.getAlbumSetting() != null && spec.getAlbumSetting().getMimeTypeSet() != null
                        ? spec.getAlbumSetting().getMimeTypeSet() : spec.getMimeTypeSet();
                ArrayList<String> paths = new ArrayList<>();
                int type;
                if (types == null || hasImage(types)) {
                    type = MultimediaTypes.PICTURE;
                    for (int n = 0; n < Math.min(camera ? 1 : userPicks, spec.getMaxImageSelectable()); n++) {
                        File picture = newFile(spec, "IMG_" + n + "_", ".png");
                        writePng(picture, 64, 64, (int) (System.currentTimeMillis() & 0xFFFFFF));
                        if (camera || passesFilters(spec, picture, MimeType.PNG)) {
                            paths.add(picture.getAbsolutePath());
                        }
                    }
                } else {
                    type = MultimediaTypes.VIDEO;
                    if (spec.getMaxVideoSelectable() > 0) {
                        File video = newFile(spec, "VID_", ".mp4");
                        writeMp4Header(video);
                        paths.add(video.getAbsolutePath());
                    }
                }
                result.putExtra(MultiMediaSetting.EXTRA_MULTIMEDIA_TYPES, type);
                result.putStringArrayListExtra(MultiMediaSetting.EXTRA_RESULT_SELECTION_PATH, paths);
            }
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            OnMainListener listener = spec.getOnMainListener();
            if (listener != null) {
                listener.onOpenFail(e.getMessage());
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean hasImage(Set<MimeType> types) {
        for (MimeType type : types) {
            if (type.isImage()) {
                return true;
            }
        }
        return false;
    }

    private boolean passesFilters(GlobalSetting spec, File file, MimeType mimeType) {
        if (spec.getAlbumSetting() == null) {
            return true;
        }
        MultiMedia item = new MultiMedia(file.getAbsolutePath(), mimeType.toString());
        for (Filter filter : spec.getAlbumSetting().getFilters()) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                IncapableCause.handleCause(this, cause);
                return false;
            }
        }
        return true;
    }

    private File newFile(GlobalSetting spec, String prefix, String suffix) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (spec.getSaveStrategy() != null && spec.getSaveStrategy().getDirectory() != null) {
            dir = new File(dir, spec.getSaveStrategy().getDirectory());
        }
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    /** A w x h PNG (8-bit RGB) of one colour. */
    private static void writePng(File file, int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            deflater.write(0);
            for (int x = 0; x < w; x++) {
                deflater.write((rgb >> 16) & 0xFF);
                deflater.write((rgb >> 8) & 0xFF);
                deflater.write(rgb & 0xFF);
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(w);
        ihdr.writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            writeChunk(out, "IHDR", header.toByteArray());
            writeChunk(out, "IDAT", raw.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
        } finally {
            out.close();
        }
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** An MP4 with its file-type box and an empty media box. */
    private static void writeMp4Header(File file) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeInt(24);
            out.write("ftypisom".getBytes("US-ASCII"));
            out.writeInt(0x200);
            out.write("isommp41".getBytes("US-ASCII"));
            out.writeInt(8);
            out.write("mdat".getBytes("US-ASCII"));
        } finally {
            out.close();
        }
    }

    /** A silent 8 kHz mono 16-bit WAV of lengthMs. */
    private static void writeWav(File file, long lengthMs) throws IOException {
        int dataSize = (int) (8000 * lengthMs / 1000) * 2;
        OutputStream out = new FileOutputStream(file);
        try {
            out.write("RIFF".getBytes("US-ASCII"));
            writeLeInt(out, 36 + dataSize);
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            writeLeInt(out, 16);
            writeLeShort(out, 1);
            writeLeShort(out, 1);
            writeLeInt(out, 8000);
            writeLeInt(out, 16000);
            writeLeShort(out, 2);
            writeLeShort(out, 16);
            out.write("data".getBytes("US-ASCII"));
            writeLeInt(out, dataSize);
            out.write(new byte[dataSize]);
        } finally {
            out.close();
        }
    }

    private static void writeLeInt(OutputStream out, int value) throws IOException {
        writeLeShort(out, value & 0xFFFF);
        writeLeShort(out, (value >> 16) & 0xFFFF);
    }

    private static void writeLeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
