/*
 * A centred Dialog that asks for text: a title, an EditText prefilled with a message, a clear
 * icon, an error line and left and right action buttons. A TextWatcher shows the clear icon only
 * while the field holds text. After setViewClickListener, the left button reports and dismisses.
 * The right button reports only when the trimmed input is non-empty, and leaves closing to the
 * listener, which reads the text through getInputContent. showDialog shows the window and then
 * asks for the soft keyboard, which needs the context to be an Activity.
 */
package com.easy.course.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.course.R;
import com.easy.course.utils.ToastUtils;

public class CustomerInputDialog extends Dialog {

    private TextView titleTv;
    private EditText contentTv;
    private TextView leftActionTv;
    private TextView rightActionTv;
    private TextView singleActionTv;
    private TextView inputErrorHintTv;
    private ImageView clearInputIv;
    private Context mContext;
    private ViewClickListener viewClickListener;


    /**
     * Skips layout inflation, so every view field stays null on this path.
     */
    protected CustomerInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    // 普通两个按钮
    public CustomerInputDialog(@NonNull Context context, String title, String messageString, String hintContent, String action1, String action2) {
        super(context, R.style.NormalDialogStyle1);
        mContext = context;
        setContentView(R.layout.dialog_customer_input);
        titleTv = (TextView) findViewById(R.id.customer_title_tv);
        contentTv = (EditText) findViewById(R.id.input_content_et);
        leftActionTv = (TextView) findViewById(R.id.action_left_button);
        rightActionTv = (TextView) findViewById(R.id.action_right_button);
        singleActionTv = (TextView) findViewById(R.id.action_single_button);
        clearInputIv = (ImageView) findViewById(R.id.clear_input_iv);
        inputErrorHintTv = (TextView) findViewById(R.id.input_error_hint_tv);
        titleTv.setText(title);
        contentTv.setText(messageString);
        leftActionTv.setText(action1);
        rightActionTv.setText(action2);

        contentTv.setHint(hintContent);
        // The icon's first state must be set here: the TextWatcher is added after setText, so it
        // does not fire for the initial message.
        if (TextUtils.isEmpty(messageString)) {
            clearInputIv.setVisibility(View.GONE);
        } else {
            clearInputIv.setVisibility(View.VISIBLE);
        }
        contentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces count as text, so the icon shows for " " even though the right button
                // would reject it.
                if (s.length() == 0) {
                    clearInputIv.setVisibility(View.GONE);
                } else {
                    clearInputIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 设置Dialog尺寸和位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }

    /**
     * The dialog is shown first so that the delayed keyboard request finds the EditText in a
     * visible window.
     */
    public void showDialog() {
        show();
        showSystemKeyboard();
    }

    // 标题
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    // 返回内容
    public String getInputContent() {
        // Returns trimmed text: "  ab " gives "ab". The right-button check trims the same way, so
        // input of only spaces never reaches rightAction.
        if (contentTv != null) {
            return contentTv.getText().toString().trim();
        }
        return "";
    }

    // 单个按钮文字设置
    public void setSingleBtnText(String content) {
        singleActionTv.setText(content);
    }


    // 左侧按钮文字设置
    public void setLeftBtnText(String content) {
        leftActionTv.setText(content);
    }

    // 右侧按钮文字设置
    public void setRightBtnText(String content) {
        rightActionTv.setText(content);
    }

    // 内容设置
    public void setMessage(String content) {
        contentTv.setText(content);
    }

    // 交互配置
    public void setEnable(boolean enable) {
        // Enables or disables both buttons, but only the right button's text colour changes.
        // setEnable(false) greys it with black_40.
        leftActionTv.setEnabled(enable);
        rightActionTv.setEnabled(enable);
        rightActionTv.setTextColor(mContext.getResources().getColor(enable ? R.color.c1CACBE : R.color.black_40));
    }

    public void setViewClickListener(final ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
        // Clearing the text fires the TextWatcher, which hides this icon again.
        clearInputIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentTv.setText("");
            }
        });

        // The listener runs before dismiss, so the input can still be read inside leftAction.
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
                // Empty or blank input shows a toast and does not call rightAction.
                if (TextUtils.isEmpty(contentTv.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入内容");
                    return;
                } else {
                    // The dialog stays open after rightAction, so the listener can show
                    // setInputErrorHint or dismiss the dialog itself.
                    viewClickListener.rightAction();
                }
            }
        });
    }

    // 输入框异常提示
    public void setInputErrorHint(String errorHint) {
        // The null check covers the protected constructor path, where no views exist. A null or
        // empty hint hides the line; any other value shows it with that text.
        if (inputErrorHintTv != null) {
            if (TextUtils.isEmpty(errorHint)) {
                inputErrorHintTv.setVisibility(View.GONE);
            } else {
                inputErrorHintTv.setVisibility(View.VISIBLE);
                inputErrorHintTv.setText(errorHint);
            }
        }
    }

    public interface ViewClickListener {
        void leftAction();

        void rightAction();
    }

    // 显示系统键盘
    private void showSystemKeyboard() {
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        final Activity context = (Activity) mContext;
        // The request is posted to the activity's decor view and runs 20 ms later, after the
        // dialog window exists. It asks implicitly for the keyboard on contentTv.
        context.getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentTv, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 20);
    }
}
