// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): the conversation data, told to every attached adapter on change.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConversationProvider implements IConversationProvider {
    private final ArrayList<ConversationInfo> mDataSource = new ArrayList<>();
    private final List<WeakReference<IConversationAdapter>> mAdapters = new ArrayList<>();

    @Override
    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<ConversationInfo> list) {
        mDataSource.clear();
        mDataSource.addAll(list);
        updateAdapter();
    }

    @Override
    public boolean addConversations(List<ConversationInfo> conversations) {
        mDataSource.addAll(conversations);
        updateAdapter();
        return true;
    }

    @Override
    public boolean deleteConversations(List<ConversationInfo> conversations) {
        boolean changed = false;
        for (ConversationInfo c : conversations) {
            for (Iterator<ConversationInfo> it = mDataSource.iterator(); it.hasNext(); ) {
                ConversationInfo d = it.next();
                if (d.getId().equals(c.getId()) && d.isGroup() == c.isGroup()) {
                    it.remove();
                    changed = true;
                }
            }
        }
        updateAdapter();
        return changed;
    }

    @Override
    public boolean updateConversations(List<ConversationInfo> conversations) {
        boolean changed = false;
        for (ConversationInfo c : conversations) {
            for (int i = 0; i < mDataSource.size(); i++) {
                ConversationInfo d = mDataSource.get(i);
                if (d.getId().equals(c.getId()) && d.isGroup() == c.isGroup()) {
                    mDataSource.set(i, c);
                    changed = true;
                }
            }
        }
        updateAdapter();
        return changed;
    }

    /**
     * Every attached adapter is kept through a weak reference and told of each change, unlike
     * TUIKit's provider, which keeps only the one adapter last attached.
     */
    @Override
    public void attachAdapter(IConversationAdapter adapter) {
        for (WeakReference<IConversationAdapter> r : mAdapters) {
            if (r.get() == adapter) {
                return;
            }
        }
        mAdapters.add(new WeakReference<>(adapter));
    }

    private void updateAdapter() {
        for (Iterator<WeakReference<IConversationAdapter>> it = mAdapters.iterator(); it.hasNext(); ) {
            IConversationAdapter a = it.next().get();
            if (a == null) {
                it.remove();
            } else {
                a.notifyDataSourceChanged();
            }
        }
    }
}
