// Stand-in for Tencent TBS X5 TbsReaderView (not served by the registry): no document rendering; an opened file is shown by its name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    /** The document types the reader opens. */
    private static final List<String> SUPPORTED = Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView mNameView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mNameView = new TextView(context);
        mNameView.setGravity(Gravity.CENTER);
        addView(mNameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** True if a file of this type (extension without the dot) can be opened. */
    public boolean preOpen(String fileExt, boolean downloadPlugin) {
        return fileExt != null && SUPPORTED.contains(fileExt.toLowerCase());
    }

    /** Opens the bundle's "filePath"; the stand-in shows the file's name. */
    public void openFile(Bundle bundle) {
        String filePath = bundle.getString("filePath");
        mNameView.setText(filePath == null ? "" : new File(filePath).getName());
    }

    public void onStop() {
        mNameView.setText("");
    }
}
