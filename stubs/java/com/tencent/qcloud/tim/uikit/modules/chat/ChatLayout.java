// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): a chat: title bar, pinned notice, message list and input bar for one conversation.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.base.ILayout;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatLayout extends LinearLayout implements ILayout {
    private TitleBarLayout mTitleBar;
    private NoticeLayout mNoticeLayout;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    private GroupInfo mGroupInfo;
    private TIMConversation mConversation;

    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            if (mConversation == null) {
                return false;
            }
            for (TIMMessage m : msgs) {
                if (mConversation.equals(m.getConversation())) {
                    MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(m);
                    if (info != null) {
                        mMessageLayout.addMessage(info);
                    }
                    mConversation.setReadMessage(m, null);
                }
            }
            return false;
        }
    };

    public ChatLayout(Context context) {
        super(context);
        init();
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        mTitleBar = new TitleBarLayout(getContext());
        addView(mTitleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mNoticeLayout = new NoticeLayout(getContext());
        addView(mNoticeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMessageLayout = new MessageLayout(getContext());
        addView(mMessageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(getContext());
        addView(mInputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Default behaviour: back closes the screen, the send button sends into this chat. */
    public void initDefault() {
        mTitleBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }
        });
    }

    /** Opens the conversation: title, its messages (then marked read), new ones as they come. */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }
        mTitleBar.setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        mConversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        if (chatInfo.getType() == TIMConversationType.Group) {
            List<String> ids = new ArrayList<>();
            ids.add(chatInfo.getId());
            TIMGroupManager.getInstance().getGroupInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> r) {
                    mGroupInfo = new GroupInfo().covertTIMGroupDetailInfo(r.get(0));
                    if (TextUtils.isEmpty(mChatInfo.getChatName())) {
                        mTitleBar.setTitle(mGroupInfo.getGroupName());
                    }
                }
            });
        }
        mConversation.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                List<TIMMessage> ordered = new ArrayList<>(msgs);
                Collections.reverse(ordered);
                mMessageLayout.setMessages(MessageInfoUtil.TIMMessages2MessageInfos(ordered));
                mConversation.setReadMessage(null, null);
            }
        });
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    /** The group's details for a group chat, null for a C2C chat or before they are known. */
    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    /**
     * This stub ignores retry and adds the message to the list only after the send succeeds,
     * whereas TUIKit lists it at once while it is still sending.
     */
    public void sendMessage(final MessageInfo msg, boolean retry) {
        if (mConversation == null || msg == null) {
            return;
        }
        mConversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("发送失败: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MessageInfo sent = MessageInfoUtil.TIMMessage2MessageInfo(timMessage);
                mMessageLayout.addMessage(sent != null ? sent : msg);
            }
        });
    }

    /** Leaves the chat: no more live messages, everything marked read, playback stopped. */
    public void exitChat() {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        if (mConversation != null) {
            mConversation.setReadMessage(null, null);
        }
        AudioPlayer.getInstance().stopPlayRecord();
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setParentLayout(Object parent) {
    }

    public NoticeLayout getNoticeLayout() {
        return mNoticeLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }
}
