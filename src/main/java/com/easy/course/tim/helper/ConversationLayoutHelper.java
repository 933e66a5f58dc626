/*
 * Styles a conversation list in place: title, content and time text sizes of 16, 12 and 10,
 * rounded avatar icons, and unread dots kept on because disableItemUnreadDot is passed false.
 */
package com.easy.course.tim.helper;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

/**
 * 可以直接按引用的这个Helper类，去自定义conversationLayout的ui
 */
public class ConversationLayoutHelper {

    public static void customizeConversation(ConversationLayout conversestionLayout) {
        ConversationListLayout list = conversestionLayout.getConversationList();
        //设置标题、内容和时间的字号
        list.setItemTopTextSize(16);
        list.setItemBottomTextSize(12);
        list.setItemDateTextSize(10);
        //设置头像圆角
        list.enableItemRoundIcon(true);
        //头像是否显示未读红点
        list.disableItemUnreadDot(false);
    }
}
