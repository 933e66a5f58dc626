/*
 * A FrameLayout that fills itself with one TbsReaderView and forwards to it. show packs the file
 * path and a temp folder into a Bundle, asks the reader through preOpen whether it handles the
 * file's extension, and only then opens it. stop forwards onStop to the reader.
 */
package com.easy.course.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文档预览：把本地文件交给腾讯 TbsReaderView 打开。
 */
public class FileReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private TbsReaderView mTbsReaderView;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This view is passed as the reader's callback; the actions it sends are ignored in
        // onCallBackAction.
        mTbsReaderView = new TbsReaderView(context, this);
        addView(mTbsReaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 打开本地文件 */
    public void show(String filePath) {
        // A null or empty path is ignored without any callback.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // TbsReaderTemp sits under the external storage root. The mkdirs result is not checked.
        File tempDir = new File(Environment.getExternalStorageDirectory(), "TbsReaderTemp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("tempPath", tempDir.getPath());
        // If preOpen answers false, nothing is opened and no error is reported. This covers a file
        // with no extension, whose type is "".
        if (mTbsReaderView.preOpen(getFileType(file.getName()), false)) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /** 关闭文档 */
    public void stop() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    /** 扩展名（不带点），没有时为空串 */
    private String getFileType(String fileName) {
        // The text after the last dot. For example, "report.v2.pdf" gives "pdf" and "README" gives
        // "".
        int i = fileName.lastIndexOf('.');
        return i < 0 ? "" : fileName.substring(i + 1);
    }
}
