/*
 * A Dialog stretched to full width and pinned to the bottom of the window, holding one menu entry
 * and one cancel entry. The menu text comes from the constructor and can be replaced with
 * setMenuText. Clicks reach the caller only after setViewClickListener. A menu click reports and
 * then dismisses. A cancel click only reports, so closing on cancel is left to the listener, to
 * back press or to an outside touch, all of which remain enabled.
 */
package com.easy.course.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.easy.course.R;

public class BottomMenuDialog extends Dialog {

    private TextView menuTv;
    private TextView cancelTv;
    private Context mContext;
    private ViewClickListener viewClickListener;


    /**
     * Builds a plain Dialog without inflating the menu layout, so the view fields stay null on
     * this path.
     */
    protected BottomMenuDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BottomMenuDialog(@NonNull Context context, String content) {
        super(context, R.style.NormalDialogStyle1);
        mContext = context;
        setContentView(R.layout.dialog_bottom_menus);
        menuTv = (TextView) findViewById(R.id.dialog_menu_tv);
        cancelTv = (TextView) findViewById(R.id.dialog_cancel_tv);
        menuTv.setText(content);
        // 设置Dialog尺寸和位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width plus bottom gravity, with content height, produces a strip along the lower
        // edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }

    public void setMenuText(String title) {
        menuTv.setText(title);
    }

    public void setViewClickListener(final ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;

        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClickListener.menuClick();
                dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the menu entry, this does not call dismiss; the dialog stays open unless
                // the listener closes it.
                viewClickListener.cancelClick();
            }
        });
    }


    public interface ViewClickListener {
        void menuClick();

        void cancelClick();

    }
}
