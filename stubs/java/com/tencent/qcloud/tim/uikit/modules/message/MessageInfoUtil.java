// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): builds kit messages and converts IM messages into them.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return outgoing(msg, MessageInfo.MSG_TYPE_TEXT, text);
    }

    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return outgoing(msg, MessageInfo.MSG_TYPE_CUSTOM, "[自定义消息]");
    }

    private static MessageInfo outgoing(TIMMessage msg, int type, Object extra) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis());
        info.setMsgType(type);
        info.setExtra(extra);
        return info;
    }

    /** Text and custom messages; null for any other kind. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        if (msg == null || msg.getElementCount() == 0) {
            return null;
        }
        TIMElem elem = msg.getElement(0);
        MessageInfo info = new MessageInfo();
        if (elem instanceof TIMTextElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
        } else {
            // Any first element other than text or custom gives null here, whereas TUIKit also
            // converts image, sound, video, file and group-tip elements.
            return null;
        }
        info.setTIMMessage(msg);
        info.setId(msg.getMsgId());
        info.setFromUser(msg.getSender());
        info.setSelf(msg.isSelf());
        info.setGroup(msg.getConversation().getType() == TIMConversationType.Group);
        info.setMsgTime(msg.timestamp() * 1000);
        return info;
    }

    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> msgs) {
        List<MessageInfo> out = new ArrayList<>();
        for (TIMMessage m : msgs) {
            MessageInfo info = TIMMessage2MessageInfo(m);
            if (info != null) {
                out.add(info);
            }
        }
        return out;
    }
}
