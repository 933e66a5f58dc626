package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The message tab's conversation list, without check boxes. The completion callback hears the
 * row count after each load and whenever the list changes (a new conversation, a deletion), so
 * the caller can switch its empty view.
 */
public class ConversationLayoutCustom extends RelativeLayout implements IConversationLayoutCustom {

    private ConversationListLayoutCustom mConversationList;
    private ConversationListAdapterCustom mAdapter;
    private LoadMsgCompleteCallback loadMsgCompleteCallback;

    public ConversationLayoutCustom(Context context) {
        super(context);
        init();
    }

    public ConversationLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.conversation_layout_custom, this);
        mConversationList = findViewById(R.id.conversation_list);
    }

    /**
     * Installs a fresh adapter and loads the conversations.
     */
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
        mConversationList.setAdapter(mAdapter);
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
        if (loadMsgCompleteCallback != null && mAdapter != null) {
            loadMsgCompleteCallback.onComplete(mAdapter.getItemCount());
        }
    }

    @Override
    public void setParentLayout(Object parent) {
    }

    @Override
    public ConversationListLayoutCustom getConversationList() {
        return mConversationList;
    }

    @Override
    public TitleBarLayout getTitleBar() {
        // No title bar here; the screen's toolbar is used.
        return null;
    }

    public void setConversationTop(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().setConversationTop(position, conversation);
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(position, conversation);
    }

    public LoadMsgCompleteCallback getLoadMsgCompleteCallback() {
        return loadMsgCompleteCallback;
    }

    public void setLoadMsgCompleteCallback(LoadMsgCompleteCallback loadMsgCompleteCallback) {
        this.loadMsgCompleteCallback = loadMsgCompleteCallback;
    }

    public interface LoadMsgCompleteCallback {
        void onComplete(int conversationCount);
    }
}
