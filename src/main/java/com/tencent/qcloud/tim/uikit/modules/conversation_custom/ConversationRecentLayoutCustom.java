/*
 * Shows a conversation list with check boxes enabled, fills it from an asynchronous load through
 * the ConversationManagerKit singleton, and reports the loaded item count to an optional callback.
 * Each constructor inflates the layout and finds the list. initDefault must run after that to
 * attach an adapter and start the load. Adding and removing items act on the list's adapter
 * directly, while pinning and deleting go through the manager singleton.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class ConversationRecentLayoutCustom extends RelativeLayout implements IConversationLayoutCustom {

    private ConversationListLayoutCustom mConversationList;
    private LoadMsgCompleteCallback loadMsgCompleteCallback;

    public ConversationRecentLayoutCustom(Context context) {
        super(context);
        init();
    }

    public ConversationRecentLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationRecentLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors route here, so mConversationList is set before any other method uses
     * it.
     */
    private void init() {
        inflate(getContext(), R.layout.conversation_layout_custom, this);
        mConversationList = findViewById(R.id.conversation_list);
        mConversationList.setShowCheckBox(true);//设置显示多选框
    }

    /**
     * A new adapter is attached before loading starts, so the list stays empty until onSuccess
     * hands it a provider; calling this again replaces the adapter and reloads.
     */
    public void initDefault() {
        final IConversationAdapter adapter = new ConversationListAdapterCustom();
        mConversationList.setAdapter(adapter);
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to ConversationProvider. The count reported is the
                // adapter's item count read after that provider is set.
                ConversationProvider provider = (ConversationProvider) data;
                adapter.setDataProvider(provider);
                // The callback field is read only when loading succeeds, so a callback set after
                // initDefault but before the load completes is still called.
                if (loadMsgCompleteCallback != null) {
                    loadMsgCompleteCallback.onComplete(adapter.getItemCount());
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the user sees a toast, the adapter keeps no provider and the load
                // callback is not invoked.
                ToastUtil.toastLongMessage("加载消息失败");
            }

        });
    }

    /**
     * No-op: this layout keeps no reference to a parent.
     */
    @Override
    public void setParentLayout(Object parent) {

    }

    @Override
    public ConversationListLayoutCustom getConversationList() {
        return mConversationList;
    }

    /**
     * Returns null because this layout has no title bar, so callers must check before using the
     * result.
     */
    @Override
    public TitleBarLayout getTitleBar() {
        return null;
    }

    /**
     * Acts on whichever adapter initDefault attached; index is passed through unchanged.
     */
    public void addConversationInfo(int index, ConversationInfo conversation) {
        mConversationList.getAdapter().addItem(index, conversation);
    }

    public void removeConversationInfo(int index) {
        mConversationList.getAdapter().removeItem(index);
    }

    /**
     * Delegates to the manager rather than the adapter, so the list changes only through the
     * manager's own handling.
     */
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

    /**
     * Receives the adapter's item count after a successful load.
     */
    public interface LoadMsgCompleteCallback {
        void onComplete(int count);
    }
}
