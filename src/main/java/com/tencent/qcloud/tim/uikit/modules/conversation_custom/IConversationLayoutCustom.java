/*
 * Contract for custom conversation layouts: expose the list view, and pin or delete the
 * conversation at a given list position.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import com.tencent.qcloud.tim.uikit.base.ILayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public interface IConversationLayoutCustom extends ILayout {
    ConversationListLayoutCustom getConversationList();

    void setConversationTop(int position, ConversationInfo conversation);

    void deleteConversation(int position, ConversationInfo conversation);
}
