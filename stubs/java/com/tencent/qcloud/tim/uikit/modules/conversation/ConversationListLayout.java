// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): the conversation list view with its item click and long-press listeners.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

public class ConversationListLayout extends RecyclerView {
    private ConversationListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    public ConversationListLayout(Context context) {
        super(context);
        init();
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(IConversationAdapter adapter) {
        mAdapter = (ConversationListAdapter) adapter;
        mAdapter.setListLayout(this);
        super.setAdapter(adapter);
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return mAdapter;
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

    public void setItemTopTextSize(int size) {
        if (mAdapter != null) {
            mAdapter.mTopTextSize = size;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setItemBottomTextSize(int size) {
        if (mAdapter != null) {
            mAdapter.mBottomTextSize = size;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setItemDateTextSize(int size) {
        if (mAdapter != null) {
            mAdapter.mDateTextSize = size;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void enableItemRoundIcon(boolean flag) {
        if (mAdapter != null) {
            mAdapter.mRoundIcon = flag;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void disableItemUnreadDot(boolean flag) {
        if (mAdapter != null) {
            mAdapter.mDisableUnreadDot = flag;
            mAdapter.notifyDataSetChanged();
        }
    }
}
