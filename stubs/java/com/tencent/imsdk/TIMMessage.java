// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): one message, a list of elements with its sender, conversation and time.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender = "";
    private TIMConversationType convType = TIMConversationType.Invalid;
    // C2C: the receiver's id; Group: the group id; System: the user the notice is for.
    private String target = "";
    private long timestamp;
    private long seq;
    private String msgId = "";

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        if (i < 0 || i >= elems.size()) {
            return null;
        }
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSeq() {
        return seq;
    }

    /** The conversation this message belongs to, as seen by the logged-in user. */
    public TIMConversation getConversation() {
        String peer = target;
        if (convType == TIMConversationType.C2C && !isSelf()) {
            peer = sender;
        } else if (convType == TIMConversationType.System) {
            peer = "";
        }
        return new TIMConversation(convType, peer);
    }

    /** Removes the message from the logged-in user's copy of the conversation. */
    public boolean remove() {
        return LocalIMService.get().removeMessage(TIMManager.getInstance().getLoginUser(), this);
    }

    TIMConversationType getConvType() {
        return convType;
    }

    String getTarget() {
        return target;
    }

    void stamp(String sender, TIMConversationType type, String target, long seq) {
        this.sender = sender;
        this.convType = type;
        this.target = target;
        this.seq = seq;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.msgId = "msg-" + seq;
    }
}
