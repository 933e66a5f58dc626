// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): base of conversation list adapters.
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import android.support.v7.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public abstract class IConversationAdapter extends RecyclerView.Adapter {

    public abstract void setDataProvider(IConversationProvider provider);

    public abstract ConversationInfo getItem(int position);

    /** Called by the provider after its data changed. */
    public void notifyDataSourceChanged() {
        notifyDataSetChanged();
    }
}
