package com.easy.course.tim.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easy.course.tim.chat.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down under the title bar. For the conversation list (TYPE_CONVERSATION) it offers
 * "发起会话" (a chat with the user id typed in) and "创建群聊" (a group with the user ids typed in,
 * separated by commas).
 */
public class Menu {

    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_CONVERSATION = 2;

    private final Activity mActivity;
    private final View mAttach;
    private final List<PopMenuAction> mActions = new ArrayList<>();
    private PopupWindow mMenuWindow;

    public Menu(Activity activity, View attach, int menuType) {
        mActivity = activity;
        mAttach = attach;
        if (menuType == TYPE_CONVERSATION) {
            PopMenuAction startChat = new PopMenuAction();
            startChat.setActionName("发起会话");
            startChat.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    askIds("发起会话", "对方账号", false);
                }
            });
            mActions.add(startChat);
            PopMenuAction createGroup = new PopMenuAction();
            createGroup.setActionName("创建群聊");
            createGroup.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    askIds("创建群聊", "成员账号, 用逗号分隔", true);
                }
            });
            mActions.add(createGroup);
        }
    }

    public boolean isShowing() {
        return mMenuWindow != null && mMenuWindow.isShowing();
    }

    public void show() {
        if (mActions.isEmpty()) {
            return;
        }
        ListView list = new ListView(mActivity);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(mActions);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hide();
                PopMenuAction action = mActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, action);
                }
            }
        });
        mMenuWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mMenuWindow.setOutsideTouchable(true);
        mMenuWindow.showAsDropDown(mAttach, 0, 0, Gravity.END);
    }

    public void hide() {
        if (mMenuWindow != null) {
            mMenuWindow.dismiss();
        }
    }

    private void askIds(String title, String hint, final boolean group) {
        final EditText input = new EditText(mActivity);
        input.setHint(hint);
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        if (group) {
                            createGroup(text.split("[,，\\s]+"));
                        } else {
                            openChat(TIMConversationType.C2C, text, text);
                        }
                    }
                })
                .show();
    }

    private void createGroup(String[] ids) {
        final String me = TIMManager.getInstance().getLoginUser();
        ArrayList<GroupMemberInfo> members = new ArrayList<>();
        StringBuilder name = new StringBuilder(me);
        for (String id : ids) {
            if (id.isEmpty() || id.equals(me)) {
                continue;
            }
            GroupMemberInfo member = new GroupMemberInfo();
            member.setAccount(id);
            members.add(member);
            name.append("、").append(id);
        }
        final String groupName = name.length() > 10 ? name.substring(0, 10) : name.toString();
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setChatName(groupName);
        groupInfo.setGroupName(groupName);
        groupInfo.setGroupType("Private");
        groupInfo.setMemberDetails(members);
        GroupChatManagerKit.createGroupChat(groupInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                openChat(TIMConversationType.Group, data.toString(), groupName);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("创建群聊失败: " + errMsg);
            }
        });
    }

    private void openChat(TIMConversationType type, String id, String name) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(type);
        chatInfo.setId(id);
        chatInfo.setChatName(name);
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        mActivity.startActivity(intent);
    }
}
