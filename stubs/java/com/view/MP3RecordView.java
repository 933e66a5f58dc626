// Stand-in for MP3RecordView (not served by the registry; the microphone is a device): pressing and holding the
// root view "records"; on release a real WAV file (8 kHz mono 16-bit, silent, at least 1 s) of the held length
// is written under the app's files and its path and length in ms go to the OnRecordCompleteListener.
package com.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3RecordView extends View {

    public interface OnRecordCompleteListener {
        void onComplete(String filePath, long timeMs);
    }

    private static final int SAMPLE_RATE = 8000;
    private static final long MIN_LENGTH_MS = 1000;
    private static final long MAX_LENGTH_MS = 60000;

    private OnRecordCompleteListener listener;
    private long startTime = -1;

    public MP3RecordView(Context context) {
        this(context, null);
    }

    public MP3RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view the user presses and holds to record. */
    public void setRootView(View rootView) {
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startTime = SystemClock.elapsedRealtime();
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setPressed(false);
                        stopRecord();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        startTime = -1;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener onRecordCompleteListener) {
        listener = onRecordCompleteListener;
    }

    private void stopRecord() {
        if (startTime < 0) {
            return;
        }
        long length = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        length = Math.min(Math.max(length, MIN_LENGTH_MS), MAX_LENGTH_MS);
        File dir = getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".wav");
        try {
            writeWav(file, length);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) {
            listener.onComplete(file.getAbsolutePath(), length);
        }
    }

    private static void writeWav(File file, long lengthMs) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        int dataSize = (int) (SAMPLE_RATE * lengthMs / 1000) * 2;
        OutputStream out = new FileOutputStream(file);
        try {
            out.write("RIFF".getBytes("US-ASCII"));
            writeInt(out, 36 + dataSize);
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            writeInt(out, 16);
            writeShort(out, 1);              // PCM
            writeShort(out, 1);              // mono
            writeInt(out, SAMPLE_RATE);
            writeInt(out, SAMPLE_RATE * 2);  // byte rate
            writeShort(out, 2);              // block align
            writeShort(out, 16);             // bits per sample
            out.write("data".getBytes("US-ASCII"));
            writeInt(out, dataSize);
            out.write(new byte[dataSize]);
        } finally {
            out.close();
        }
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 24) & 0xFF);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
