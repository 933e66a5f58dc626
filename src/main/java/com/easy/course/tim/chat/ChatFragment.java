/*
 * Shows one conversation, built from the "chatInfo" fragment argument, and wires up the chat
 * layout, the title bar actions and the message clicks in initView. Group notices flow in a loop:
 * getUnreadNoticeList fetches unread notices and setNotice shows the first one, clicking it calls
 * readCurrentNotice, and a successful read fetches the list again. An EventBus subscription on the
 * main thread, registered in initView and removed in onDestroy, runs the same refresh whenever a
 * group system update arrives. The fragment also stops audio playback when paused and exits the
 * chat when destroyed.
 */
package com.easy.course.tim.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.GroupNoticeInfo;
import com.easy.course.event.UpdateEvent;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.GroupChatDao;
import com.easy.course.tim.contact.FriendProfileActivity;
import com.easy.course.tim.helper.ChatLayoutHelper;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ChatFragment extends BaseFragment {

    private View mBaseView;
    /**
     * Its id also serves as the group id for the notice requests and the group details lookup.
     */
    private ChatInfo mChatInfo;
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // bundle.
        Bundle bundle = getArguments();
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");

        // Without chat info no view is inflated and initView never runs, so this instance has no
        // layout and no EventBus registration.
        if (mChatInfo == null) {
            return null;
        }
        mBaseView = inflater.inflate(R.layout.im_chat_fragment, container, false);
        initView();
        return mBaseView;
    }

    /**
     * Requires mBaseView to be inflated and mChatInfo to be set. It registers this fragment with
     * EventBus, and onDestroy removes that registration.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        ChatLayoutHelper.customizeChatLayout(getActivity(), mChatLayout);
        mChatLayout.setChatInfo(mChatInfo);
        // 系统通知类会话不显示输入栏
        String customHeader = "pay_bill,leave_approval,do_homework,adjust_class,reserve_class,suspend_class,continue_pay,take_class,student_assigment";
        // This is a substring test against the comma-joined string. An id such as "pay_bill" hides
        // the input bar, and so would any id that is only a piece of the string, such as "class".
        if(customHeader.contains(mChatInfo.getId())){
            mChatLayout.getInputLayout().setVisibility(View.GONE);
        }

        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setRightIcon(R.drawable.icon_three_point);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Both conversation types give the right icon the same action: open the group assistant
        // page at H5 host + "/group/assistant/" + cid + "/" + id, using the layout's current group
        // info. Nothing happens while the layout has no group info.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupInfo groupInfo = mChatLayout.getGroupInfo();
                    if (groupInfo != null) {
                        WVDSBridgeInvoke.go(getActivity(), LoginManager.getInstance().getUserInfo().getH5Host() + "/group/assistant/" + groupInfo.getCid() + "/" + groupInfo.getId(), "群助手");
                    }
                }
            });
            // One-to-one chats get two default-constructed action units added to the input layout.
            mChatLayout.getInputLayout().addAction(new InputMoreActionUnit());
            mChatLayout.getInputLayout().addAction(new InputMoreActionUnit());
        } else if (mChatInfo.getType() == TIMConversationType.Group) {

            List<String> groups = new ArrayList<>();
            groups.add(mChatInfo.getId());
            // Looks up details for this single group id. Errors are ignored, so on failure the
            // input layout keeps the setup from customizeChatLayout. On success only the first
            // result is converted and passed to customizeChatInputLayout.
            TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                    GroupInfo info = new GroupInfo();
                    info.covertTIMGroupDetailInfo(timGroupDetailInfoResults.get(0));
                    ChatLayoutHelper.customizeChatInputLayout(getActivity(), mChatLayout, info);
                }
            });

            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupInfo groupInfo = mChatLayout.getGroupInfo();
                    if (groupInfo != null) {
                        WVDSBridgeInvoke.go(getActivity(), LoginManager.getInstance().getUserInfo().getH5Host() + "/group/assistant/" + groupInfo.getCid() + "/" + groupInfo.getId(), "群助手");
                    }
                }
            });
        }

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Nothing opens when a message has no underlying SDK message, because the sender
                // id is read from it.
                if (null == messageInfo || messageInfo.getTIMMessage() == null) {
                    return;
                }
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(messageInfo.getTIMMessage().getSender());
                // The profile screen is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK. It receives, under "content", a ChatInfo that carries
                // only the sender id.
                Intent intent = new Intent(GAPP.instance(), FriendProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", chatInfo);
                GAPP.instance().startActivity(intent);
            }
        });
        // Notices load once per view creation. Later refreshes come from successful reads and from
        // group system events.
        getUnreadNoticeList();
    }


    /**
     * Forces the notice bar visible and shows the notice title. Tapping the content hides the bar,
     * marks the notice read and opens its detail page, but only when a detail path exists. The
     * notice click listener only hides the bar without marking the notice read, so the same notice
     * returns on the next refresh.
     */
    private void setNotice(GroupNoticeInfo notice) {

        NoticeLayout noticeLayout = mChatLayout.getNoticeLayout();
        noticeLayout.alwaysShow(true);
        noticeLayout.getContent().setText(notice.getTitle());
        noticeLayout.getContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(notice.getDetailUri())) {
                    noticeLayout.alwaysShow(false);
                    noticeLayout.setVisibility(View.GONE);
                    readCurrentNotice(notice.getNoticeId());
                    WVDSBridgeInvoke.go(getActivity(), LoginManager.getInstance().getUserInfo().getH5Host() + notice.getDetailUri(), "公告");
                }
            }
        });
        noticeLayout.setOnNoticeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeLayout.alwaysShow(false);
                noticeLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        // Stops any voice message still playing when the user leaves the chat screen.
        super.onPause();
        //离开聊天界面时停止语音播放
        AudioPlayer.getInstance().stopPlayRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the chat before unregistering, so no event can arrive for a chat that is already
        // closed. Without chat info no layout was bound, so there is no chat to leave.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
        EventBus.getDefault().unregister(this);
    }

    private void getUnreadNoticeList() {
        // The company id is sent as a string by concatenating it with "", and the chat id is sent
        // as the group id. Only code 0 with a non-empty list changes anything, and then only the
        // first notice is shown. An empty or null list leaves the bar as it was.
        GroupChatDao.getInstance().getUnReadNoticeList(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "", mChatInfo.getId(), new ResCallBack<BaseBean<List<GroupNoticeInfo>>>(getActivity()) {

            @Override
            public void onCall(BaseBean<List<GroupNoticeInfo>> data, Call call, Response response) throws JSONException {
                if (data.getCode() == 0) {
                    if (data.getData() != null && data.getData().size()>0) {
                        setNotice(data.getData().get(0));
                    }
                }
            }
        });
    }

    /**
     * Marks the notice read. On code 0 it reloads the unread list, so the next unread notice, if
     * any, takes the place of the one just hidden.
     */
    private void readCurrentNotice(String id) {
        GroupChatDao.getInstance().readCurrentNotice(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "", id, new ResCallBack<BaseBean<String>>(getActivity()) {

            @Override
            public void onCall(BaseBean<String> data, Call call, Response response) throws JSONException {
                if (data.getCode() == 0) {
                    getUnreadNoticeList();
                }
            }
        });
    }

    /**
     * Runs on the main thread because the refresh can reach setNotice, which updates views. Null
     * events and events of any other type are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupSystemMessage(UpdateEvent event) {
        if (event == null || event.getType() != UpdateEvent.Type.GroupSystem) {
            return;
        }
        Log.i("message:", "群里获取到系统消息：");
        getUnreadNoticeList();
    }


}
