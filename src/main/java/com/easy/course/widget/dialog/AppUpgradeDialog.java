/*
 * Wraps an Android Dialog that shows a version string and its change description, with an "update
 * now" button and, unless the update is forced, an "update later" button. Back press and outside
 * touches cannot cancel it. The constructor builds, fills and centres the dialog. Callers then
 * attach a listener with setViewClickListener and call show. Each button reports to the listener
 * and then dismisses the dialog.
 */
package com.easy.course.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.easy.course.R;
import com.easy.course.entity.AppVersionInfo;

public class AppUpgradeDialog {

    private Dialog mDialog;
    private Context context;
    private ViewClickListener viewClickListener;
    private TextView nowUpdate, nextUpdate;
    private TextView updateContentTv;
    private TextView versionCodeTv;

    public AppUpgradeDialog(@NonNull Context context, AppVersionInfo info) {
        this.context = context;
        mDialog = new Dialog(context, R.style.NormalDialogStyle1);
        mDialog.setContentView(R.layout.dialog_app_upgrade);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        updateContentTv = (TextView) mDialog.findViewById(R.id.update_content_str);
        nextUpdate = (TextView) mDialog.findViewById(R.id.next_update_button);
        nowUpdate = (TextView) mDialog.findViewById(R.id.now_update_button);
        versionCodeTv = (TextView) mDialog.findViewById(R.id.update_version_tv);

        // Concatenating with "" lets non-String values be set; a null value is shown as the text
        // "null".
        updateContentTv.setText(""+info.getDesc());
        versionCodeTv.setText(""+info.getVersion());
        // A forced update removes the later button, so nowUpdate is the only choice offered.
        nextUpdate.setVisibility(info.isForce()?View.GONE:View.VISIBLE);

        // 设置Dialog尺寸和位置
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The buttons only react after this call. Each handler calls the listener first and dismisses
     * afterwards, so the callback runs while the dialog is still showing.
     */
    public void setViewClickListener(final ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;

        nextUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewClickListener.nextUpdate();
                dismiss();
            }
        });

        nowUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewClickListener.nowUpdate();
                dismiss();
            }
        });
    }

    public interface ViewClickListener {
        void nowUpdate();

        void nextUpdate();
    }
}
