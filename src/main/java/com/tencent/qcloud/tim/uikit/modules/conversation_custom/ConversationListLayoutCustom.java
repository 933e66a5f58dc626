package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

/**
 * Vertical conversation list for ConversationListAdapterCustom. Row taps and long presses go to
 * the listeners set here; setShowCheckBox puts a check box in front of each row.
 */
public class ConversationListLayoutCustom extends RecyclerView {

    private ConversationListAdapterCustom mAdapter;
    private boolean mShowCheckBox;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    public ConversationListLayoutCustom(Context context) {
        super(context);
        init();
    }

    public ConversationListLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationListLayoutCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(IConversationAdapter adapter) {
        mAdapter = (ConversationListAdapterCustom) adapter;
        mAdapter.setListLayout(this);
        mAdapter.setShowCheckBox(mShowCheckBox);
        super.setAdapter(adapter);
    }

    @Override
    public ConversationListAdapterCustom getAdapter() {
        return mAdapter;
    }

    public void setShowCheckBox(boolean show) {
        mShowCheckBox = show;
        if (mAdapter != null) {
            mAdapter.setShowCheckBox(show);
        }
    }

    public boolean isShowCheckBox() {
        return mShowCheckBox;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }
}
