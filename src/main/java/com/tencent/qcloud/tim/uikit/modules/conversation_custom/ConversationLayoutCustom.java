package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The message tab's conversation list: the recent-conversations layout without check boxes. The
 * completion callback hears the row count after each load and whenever the list changes (a new
 * conversation, a deletion), so the caller can switch its empty view.
 */
public class ConversationLayoutCustom extends ConversationRecentLayoutCustom {

    private ConversationListAdapterCustom mAdapter;

    public ConversationLayoutCustom(Context context) {
        super(context);
        getConversationList().setShowCheckBox(false);
    }

    public ConversationLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        getConversationList().setShowCheckBox(false);
    }

    public ConversationLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getConversationList().setShowCheckBox(false);
    }

    /**
     * Installs a fresh adapter and loads the conversations.
     */
    @Override
    public void initDefault() {
        mAdapter = new ConversationListAdapterCustom();
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reportCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reportCount();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reportCount();
            }
        });
        getConversationList().setAdapter(mAdapter);
        refreshList();
    }

    /**
     * Reloads the conversations into the current adapter; does nothing before initDefault.
     */
    public void refreshList() {
        if (mAdapter == null) {
            return;
        }
        final ConversationListAdapterCustom adapter = mAdapter;
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                adapter.setDataProvider((ConversationProvider) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("加载消息失败");
            }
        });
    }

    private void reportCount() {
        if (getLoadMsgCompleteCallback() != null && mAdapter != null) {
            getLoadMsgCompleteCallback().onComplete(mAdapter.getItemCount());
        }
    }
}
