/*
 * Builds the share confirmation dialog in code: a title, a horizontal row of avatars backed by a
 * list the dialog owns, a joined name line, a tip box, a one-line message field and two action
 * buttons, in a window 85% of the screen wide. loadMember refills the avatar list and joins the
 * nicknames, and setContentTxt fills the tip. The buttons react only after setViewClickListener
 * has been called. The left button reports and then always closes the dialog; the right one only
 * reports, so the input can still be read.
 */
package com.easy.course.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.course.R;
import com.easy.course.adapter.ShareMemberHeadAdapter;
import com.easy.course.entity.ShareFileParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a share: the chosen contacts and groups (heads and names), the shared files' tip, and
 * an optional message. "取消" reports leftAction and closes; "发送" reports rightAction, which
 * reads {@link #getInputContent()} and closes the dialog itself.
 */
public class CustomerShareFileDialog extends Dialog {

    private Context mContext;
    private RecyclerView memberRv;
    private TextView memberNameTv;
    private TextView contentTv;
    private EditText inputEt;
    private TextView leftActionTv;
    private TextView rightActionTv;
    /**
     * Handed to the adapter at construction; loadMember clears and refills this same instance
     * instead of assigning a new one, then notifies the adapter.
     */
    private List<String> heads = new ArrayList<>();
    private ShareMemberHeadAdapter headAdapter;
    private ViewClickListener viewClickListener;

    public CustomerShareFileDialog(Context context) {
        super(context, R.style.NormalDialogStyle1);
        mContext = context;
        // dp reads mContext, so this must stay after the assignment above.
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // No bottom padding, so the button row sits on the card's lower edge.
        root.setPadding(pad, pad, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView titleTv = new TextView(context);
        titleTv.setText("发送给：");
        titleTv.setTextSize(16);
        titleTv.setTextColor(Color.parseColor("#333333"));
        root.addView(titleTv, matchWrap());

        memberRv = new RecyclerView(context);
        memberRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        headAdapter = new ShareMemberHeadAdapter(context, heads);
        memberRv.setAdapter(headAdapter);
        LinearLayout.LayoutParams rvParams = matchWrap();
        rvParams.topMargin = dp(10);
        root.addView(memberRv, rvParams);

        memberNameTv = new TextView(context);
        memberNameTv.setTextSize(14);
        memberNameTv.setTextColor(Color.parseColor("#333333"));
        memberNameTv.setPadding(0, dp(6), 0, 0);
        root.addView(memberNameTv, matchWrap());

        contentTv = new TextView(context);
        contentTv.setTextSize(13);
        contentTv.setTextColor(Color.parseColor("#666666"));
        contentTv.setBackgroundColor(Color.parseColor("#F5F5F5"));
        contentTv.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Long tips are cut to three lines ending in an ellipsis.
        contentTv.setMaxLines(3);
        contentTv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams contentParams = matchWrap();
        contentParams.topMargin = dp(10);
        root.addView(contentTv, contentParams);

        inputEt = new EditText(context);
        // Framework ids let the field and the buttons be found with findViewById on this dialog.
        inputEt.setId(android.R.id.input);
        inputEt.setHint("给朋友留言");
        inputEt.setTextSize(14);
        inputEt.setSingleLine(true);
        LinearLayout.LayoutParams inputParams = matchWrap();
        inputParams.topMargin = dp(10);
        root.addView(inputEt, inputParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftActionTv = actionButton("取消", "#999999");
        rightActionTv = actionButton("发送", "#1CACBE");
        leftActionTv.setId(android.R.id.button2);
        rightActionTv.setId(android.R.id.button1);
        // Zero width with weight 1 splits the row evenly between the two buttons.
        buttons.addView(leftActionTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        buttons.addView(rightActionTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Window width is 85% of the screen width in pixels, e.g. 1080 px gives 918 px; the
            // height follows the content.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Back closes the dialog, but taps outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the chosen targets. A null list shows nobody.
     */
    public void loadMember(List<ShareFileParams.ShareTarget> targets) {
        // Each target adds its avatar and nickname in list order, with names joined by "、", so
        // targets A and B show "A、B". A null or empty list leaves no heads and hides the name
        // line.
        heads.clear();
        StringBuilder names = new StringBuilder();
        if (targets != null) {
            for (ShareFileParams.ShareTarget target : targets) {
                heads.add(target.getAvatar());
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(target.getNickName());
            }
        }
        memberNameTv.setText(names.toString());
        memberNameTv.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
        // Needed because heads was changed in place; the RecyclerView rebinds only after this.
        headAdapter.notifyDataSetChanged();
    }

    /**
     * The shared files' tip, e.g. "[书籍]A、B".
     */
    public void setContentTxt(String content) {
        contentTv.setText(content);
    }

    /**
     * The typed message, trimmed; "" when nothing was typed.
     */
    public String getInputContent() {
        return inputEt.getText().toString().trim();
    }

    /**
     * Until this runs, the two action buttons have no click handlers. A null listener still lets
     * the left button close the dialog.
     */
    public void setViewClickListener(final ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
        leftActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.leftAction();
                }
                // Runs after leftAction, whether or not a listener is set.
                dismiss();
            }
        });
        rightActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here, so the input is still readable inside rightAction; with a null
                // listener this button does nothing.
                if (viewClickListener != null) {
                    viewClickListener.rightAction();
                }
            }
        });
    }

    public void showDialog() {
        show();
    }

    private TextView actionButton(String text, String color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The int cast drops the fraction, e.g. 10dp at density 2.625 is 26.25 and becomes 26 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public interface ViewClickListener {
        void leftAction();

        void rightAction();
    }
}
