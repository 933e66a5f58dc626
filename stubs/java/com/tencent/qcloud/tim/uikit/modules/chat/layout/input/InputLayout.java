// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): the input bar: text box, "more" button with its action panel, send button.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class InputLayout extends LinearLayout {
    private EditText mTextInput;
    private TextView mMoreBtn;
    private Button mSendBtn;
    private LinearLayout mMorePanel;
    private final List<InputMoreActionUnit> mActions = new ArrayList<>();
    private MessageHandler mMessageHandler;

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public InputLayout(Context context) {
        super(context);
        init();
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * TUIKit's input bar also has voice recording, emoji and built-in photo, camera, video and
     * file actions in its "more" panel; this stub has only the text box, the send button and the
     * actions added through addAction.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F6F6F6"));
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(8), dp(6), dp(8), dp(6));
        mTextInput = new EditText(getContext());
        mTextInput.setHint("请输入消息");
        bar.addView(mTextInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mMoreBtn = new TextView(getContext());
        mMoreBtn.setText("+");
        mMoreBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mMoreBtn.setPadding(dp(8), 0, dp(8), 0);
        mMoreBtn.setVisibility(GONE);
        mMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePanel.setVisibility(mMorePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        bar.addView(mMoreBtn);
        mSendBtn = new Button(getContext());
        mSendBtn.setText("发送");
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mTextInput.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || mMessageHandler == null) {
                    return;
                }
                mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                mTextInput.setText("");
            }
        });
        bar.addView(mSendBtn);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMorePanel = new LinearLayout(getContext());
        mMorePanel.setPadding(dp(8), dp(8), dp(8), dp(8));
        mMorePanel.setVisibility(GONE);
        addView(mMorePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public EditText getInputText() {
        return mTextInput;
    }

    public Button getSendButton() {
        return mSendBtn;
    }

    public View getMoreButton() {
        return mMoreBtn;
    }

    public LinearLayout getMorePanel() {
        return mMorePanel;
    }

    public List<InputMoreActionUnit> getActions() {
        return mActions;
    }

    public void addAction(InputMoreActionUnit action) {
        mActions.add(action);
        if (action.getIconResId() <= 0 || action.getTitleId() <= 0) {
            return;
        }
        LinearLayout unit = new LinearLayout(getContext());
        unit.setOrientation(VERTICAL);
        unit.setGravity(Gravity.CENTER_HORIZONTAL);
        unit.setPadding(dp(8), 0, dp(8), 0);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(action.getIconResId());
        unit.addView(icon, new LayoutParams(dp(48), dp(48)));
        TextView title = new TextView(getContext());
        title.setText(action.getTitleId());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        unit.addView(title);
        unit.setOnClickListener(action.getOnClickListener());
        mMorePanel.addView(unit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mMoreBtn.setVisibility(VISIBLE);
    }
}
