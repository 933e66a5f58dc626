/*
 * Shows a centred, non-cancellable two-button dialog with a title, message, status icon and close
 * icon, filled from the constructor's texts. Setters change the texts later, or enable and
 * recolour both buttons. Click handling is attached only when setViewClickListener runs. The close
 * icon and left button both call leftAction, the right button calls rightAction, and each then
 * dismisses the dialog. getInputContent returns the trimmed message text.
 */
package com.easy.course.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.course.R;

public class VoiceNotesShareDialog extends Dialog {
    private Context mContext;

    private TextView leftActionTv,rightActionTv;
    private TextView contentTv;

    private ImageView closeIv;

    private ImageView statusIv;

    private TextView titleTv;

    protected VoiceNotesShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * All views are looked up once here, right after setContentView, so the setters may be called
     * before show().
     */
    public VoiceNotesShareDialog(@NonNull Context context,String title,String content,String leftBtnText,String rightBtnText){
        super(context, R.style.NormalDialogStyle1);
        mContext = context;
        setContentView(R.layout.dialog_note_share);

        titleTv = (TextView)findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        leftActionTv = (TextView)findViewById(R.id.action_left_button);
        rightActionTv = (TextView)findViewById(R.id.action_right_button);
        statusIv = (ImageView)findViewById(R.id.dialog_status_iv);
        closeIv = (ImageView)findViewById(R.id.dialog_close_iv);

        titleTv.setText(title);
        contentTv.setText(content);
        leftActionTv.setText(leftBtnText);
        rightActionTv.setText(rightBtnText);

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // Neither back nor an outside tap closes it, so a tap closes it only through the three
        // views wired in setViewClickListener.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    public void setLeftBtnText(String text){
        leftActionTv.setText(text);
    }

    public void setRightBtnText(String text){
        rightActionTv.setText(text);
    }

    public void setMessage(String content){
        contentTv.setText(content);
    }

    public void setEnable(boolean enable){
        // Disabling both buttons leaves the close icon alone, and it still fires leftAction.
        leftActionTv.setEnabled(enable);
        rightActionTv.setEnabled(enable);
        // A disabled right button gets the black_40 colour; an enabled one its layout colour.
        rightActionTv.setTextColor(mContext.getResources().getColor(enable ? R.color.c1CACBE : R.color.black_40));
    }

    private ViewClickListener viewClickListener;
    /**
     * Listeners are attached here rather than in the constructor, so until this call the buttons
     * and close icon do nothing. Each handler calls the listener before dismiss, so the callback
     * runs while the dialog is still showing.
     */
    public void setViewClickListener(ViewClickListener viewClickListener){
        this.viewClickListener = viewClickListener;

        //叉号关闭
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon reports the same leftAction as the left button, so callers cannot
                // tell the two apart.
                viewClickListener.leftAction();

                dismiss();
            }
        });
        leftActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClickListener.leftAction();
                dismiss();
            }
        });

        rightActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClickListener.rightAction();
                dismiss();

            }
        });
    }

    public interface ViewClickListener{
        void leftAction();

        void rightAction();
    }

    /**
     * 显示系统键盘
     */
    private void showSystemKeyboard() {

        // The cast requires the dialog to have been built with an Activity context.
        final Activity activity = (Activity) mContext;
        // The keyboard request runs 20 ms later through the activity window's decor view rather
        // than at once.
        activity.getWindow().getDecorView().postDelayed(new
                Runnable() {
                    @Override
                    public void run() {
                        // 得到InputMethodManager的实例
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(contentTv, InputMethodManager.SHOW_IMPLICIT);
                    }
                },20);
    }

    public String getInputContent(){
        // Returns an empty string when the view was not found. Otherwise it returns the message
        // with outer whitespace removed, so "  ok " gives "ok".
        if (contentTv != null){
            return contentTv.getText().toString().trim();
        }

        return "";
    }
}
