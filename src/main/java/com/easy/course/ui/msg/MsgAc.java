/*
 * Runs the message tab: it shows the IM conversation list, opens a chat on tap, and offers a
 * long-press menu to pin, unpin or delete a conversation. A toolbar dropdown is filled by the
 * current user's role, and each choice goes to a native screen, an H5 page through
 * WVDSBridgeInvoke, or the contact picker for a new group. onActivityResult ties the flows
 * together: returning from a chat refreshes the list, and a result carrying selected contacts as
 * JSON leads to doCreateGroupChat, which creates a private group and opens it. GroupSystem events
 * from EventBus also refresh the list.
 */
package com.easy.course.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dlong.rep.dlpopwindow.DLPopItem;
import com.dlong.rep.dlpopwindow.DLPopupWindow;
import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.SelectContactByH5;
import com.easy.course.entity.UserInfo;
import com.easy.course.event.UpdateEvent;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.tim.chat.ChatActivity;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.audioNotes.NotesCreateAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation_custom.ConversationLayoutCustom;
import com.tencent.qcloud.tim.uikit.modules.conversation_custom.ConversationListLayoutCustom;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MsgAc extends BaseActivity {

    private PopupWindow mConversationPopWindow;//会话列表弹出框
    private PopDialogAdapter mConversationPopAdapter;//会话列表弹出框内容
    private ConversationLayoutCustom mConversationLayout;//会话列表布局
    private ListView mConversationPopList;//会话列表弹出框列表
    /**
     * Actions for the long-press popup, built by initPopMenuAction. showItemPopMenu edits their
     * labels in place and hands this same list to the adapter, so click positions index into it.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    /**
     * Recreated on every tap of the right toolbar button; only the latest instance is kept.
     */
    private DLPopupWindow popupWindow;
    /**
     * Dropdown items for the current role, rebuilt by initRightMenu. The click handler matches
     * them by text.
     */
    private List<DLPopItem> mList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_msg;
    }

    @Override
    protected void initWidget() {
        toolbarUtil.setLeftText(getResources().getString(R.string.msg));
        toolbarUtil.setToolbarLine(View.VISIBLE);
        footerSetting.setFooterSelected(Constants.FooterMenu.msg);
        initRightMenu();
        FileUtil.initPath();
        GroupChatManagerKit.getInstance();
    }

    @Override
    protected void startInvoke() {
        mConversationLayout = findViewById(R.id.conversation_layout);
        // Toggles the empty placeholder after each load: a count of 0 shows empty_msg_ll, and any
        // other count hides it.
        mConversationLayout.setLoadMsgCompleteCallback(new ConversationLayoutCustom.LoadMsgCompleteCallback() {
            @Override
            public void onComplete(int conversationCount) {
                if (conversationCount == 0) {
                    findViewById(R.id.empty_msg_ll).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.empty_msg_ll).setVisibility(View.GONE);
                }
            }
        });
        mConversationLayout.initDefault();

        // A tap opens the chat. A long press opens the pin/delete popup at the pressed row.
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayoutCustom.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversation) {
                startChatActivity(conversation);
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayoutCustom.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversation) {
                startPopShow(view, position, conversation);
            }
        });
        // Fills mConversationPopActions. showItemPopMenu returns without showing anything while
        // that list is empty.
        initPopMenuAction();
    }

    /**
     * Builds the dropdown from the current company role: teacher gets six items, president three,
     * seller two, and student and parent one each; any other role leaves the list empty. The chain
     * of calls expects a user, current company info and a role to be present.
     */
    private void initRightMenu() {
        mList.clear();
        switch (LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCurrentRole()) {
            case "teacher":
                mList.add(new DLPopItem(R.mipmap.new_group_icon, getResources().getString(R.string.new_group), 0x333333));
                mList.add(new DLPopItem(R.mipmap.release_notice_icon, getResources().getString(R.string.release_notice), 0x333333));
                mList.add(new DLPopItem(R.mipmap.audio_notes_icon, getResources().getString(R.string.audio_notes), 0x333333));
                mList.add(new DLPopItem(R.mipmap.comments_works_icon, getResources().getString(R.string.comments_works), 0x333333));
                mList.add(new DLPopItem(R.mipmap.student_enrolment_icon, getResources().getString(R.string.student_enrolment), 0x333333));
                mList.add(new DLPopItem(R.mipmap.teaching_plan_icon, getResources().getString(R.string.teaching_plan), 0x333333));
                break;
            case "student":
            case "parent":
                mList.add(new DLPopItem(R.mipmap.leave_request_icon, getResources().getString(R.string.leave_request), 0x333333));
                break;
            case "president":
                mList.add(new DLPopItem(R.mipmap.new_group_icon, getResources().getString(R.string.new_group), 0x333333));
                mList.add(new DLPopItem(R.mipmap.release_notice_icon, getResources().getString(R.string.release_notice), 0x333333));
                mList.add(new DLPopItem(R.mipmap.student_enrolment_icon, getResources().getString(R.string.student_enrolment), 0x333333));
                break;
            case "seller":
                mList.add(new DLPopItem(R.mipmap.student_enrolment_icon, getResources().getString(R.string.student_enrolment), 0x333333));
                mList.add(new DLPopItem(R.mipmap.preparatory_student_icon, getResources().getString(R.string.preparatory_student), 0x333333));
                break;
        }
        toolbarUtil.setRightImage(R.mipmap.menu_more);
        // Each tap builds a new DLPopupWindow over mList and shows it under the right toolbar
        // view.
        toolbarUtil.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow = new DLPopupWindow(MsgAc.this, mList, 2);
                popupWindow.showAsDropDown(toolbarUtil.getRightView(), 0, 0);
                popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
                    @Override
                    public void OnClick(int index) {
                        // Items are dispatched by comparing their text with string resources, not
                        // by index, so one handler serves every role's list. A new item needs a
                        // matching branch here, or a tap on it does nothing. Most targets are H5
                        // paths appended to the user's H5 host.
                        if (mList.get(index).getText().equals(getResources().getString(R.string.audio_notes))) {
                            NotesCreateAc.goNotesCreateAc(MsgAc.this);
                        } else if (mList.get(index).getText().equals(getResources().getString(R.string.release_notice))) {
                            WVDSBridgeInvoke.go(MsgAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + "/addnotice", getResources().getString(R.string.release_notice));
                        } else if (mList.get(index).getText().equals(getResources().getString(R.string.leave_request))) {
                            WVDSBridgeInvoke.go(MsgAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + "/leave", getResources().getString(R.string.leave_request));
                        } else if (mList.get(index).getText().equals(getResources().getString(R.string.teaching_plan))) {
                            WVDSBridgeInvoke.go(MsgAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + "/addteachplan/0", getResources().getString(R.string.teaching_plan));
                        } else if (mList.get(index).getText().equals(getResources().getString(R.string.comments_works))) {
                            WVDSBridgeInvoke.go(MsgAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + "/homeOpus", getResources().getString(R.string.comments_works));
                        } else if (mList.get(index).getText().equals(getResources().getString(R.string.new_group))) {
                            goToCreteGroupChat();
                        } else if (mList.get(index).getText().equals(getResources().getString(R.string.student_enrolment))) {
                            WVDSBridgeInvoke.go(MsgAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + "/home/student", getResources().getString(R.string.student_enrolment));
                        } else if (mList.get(index).getText().equals(getResources().getString(R.string.preparatory_student))) {
                            WVDSBridgeInvoke.go(MsgAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + "/latent", getResources().getString(R.string.preparatory_student));
                        }
                    }
                });
            }
        });

    }

    /**
     * Opens the H5 contact selector with the extra "group". onActivityResult creates a group when
     * a result with code Constants.REQUEST_GO_BACK carries a non-empty "data" extra.
     */
    private void goToCreteGroupChat() {
        WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/components/selecter/all/1/1/2",
                getResources().getString(R.string.select_contact), "group");
    }

    /**
     * Defines the two long-press actions in order, pin then delete. Each one calls into the
     * conversation layout with the row position and the conversation, then refreshes the list. The
     * shared list is cleared before filling, so calling this again does not duplicate entries.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> popActions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
                mConversationLayout.refreshList();
            }
        });
        popActions.add(action);

        action = new PopMenuAction();

        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
                mConversationLayout.refreshList();
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        popActions.add(action);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(popActions);
    }

    /**
     * index is the conversation's row position and is passed through to the chosen action. The
     * position from the list click picks the action itself. Each call inflates a fresh popup and
     * replaces mConversationPopWindow.
     */
    private void showItemPopMenu(final int index, final ConversationInfo conversationInfo, float x, float y) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) return;
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = popView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction menuAction = mConversationPopActions.get(position);
                if (menuAction.getActionClickListener() != null) {
                    menuAction.getActionClickListener().onActionClick(index, conversationInfo);
                }
                // Closes the current popup after any click, even when the action has no listener.
                mConversationPopWindow.dismiss();
            }
        });

        // Labels are rewritten in place to match the row: a pinned conversation shows
        // quit_chat_top, and an unpinned one shows chat_top. The same PopMenuAction objects
        // persist between popups, so a label left by the previous popup is flipped back here.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }

        // The popup is placed relative to conversation_root at the given x and y.
        View view = findViewById(R.id.conversation_root);
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(popView, view, (int) x, (int) y);
        final PopupWindow popWindow = mConversationPopWindow;
        // Auto-dismiss after 10000 ms (10 s). The runnable closes the window it was made for, not
        // a later one.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * Anchors the popup at the row's left edge and vertical middle; getX and getY are relative to
     * the row's parent. A row at y 200 with height 120 gives y 260.
     */
    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * Builds ChatInfo from the conversation, choosing group or one-to-one by isGroup. ChatActivity
     * is started for a result, so coming back reaches the refresh in onActivityResult.
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(GAPP.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        startActivityForResult(intent, QEQUEST_CODE_GO_CHAT);
    }

    /**
     * context must be an Activity, because it is cast to call overridePendingTransition(0, 0),
     * which turns off the transition animation.
     */
    public static void goMsgAc(Context context) {
        Intent intent = new Intent(context, MsgAc.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Request code for opening a chat; onActivityResult matches it to refresh the list.
     */
    private final int QEQUEST_CODE_GO_CHAT = 10001;

    /**
     * Two independent checks run on every result. The chat request code refreshes the list. Any
     * result code equal to Constants.REQUEST_GO_BACK with a non-empty "data" string starts group
     * creation, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QEQUEST_CODE_GO_CHAT) {
            Log.i("MsgAc:", "onActivityResult");
            if (mConversationLayout != null) {
                Log.i("MsgAc:", "onActivityResult refreshList");
                mConversationLayout.refreshList();
            }
        }

        Log.i("MsgAc:", "onActivityResult:" + requestCode + "  " + resultCode);
        if (Constants.REQUEST_GO_BACK == resultCode && data != null) {
            // Reads the JSON list of chosen contacts. getExtras() is dereferenced directly, so the
            // returned intent must carry extras.
            String dataStr = data.getExtras().getString("data");
            Log.i("MsgAc:", "onActivityResult:" + dataStr);
            if (!TextUtils.isEmpty(dataStr)) {
                doCreateGroupChat(dataStr);
            }
        }
    }

    /**
     * 创建群聊
     */

    private void doCreateGroupChat(String selectContacts) {
        // The logged-in user is always placed at index 0, and the name loop below starts at 1 to
        // skip them.
        ArrayList<GroupMemberInfo> memberDetails = new ArrayList<>();

        GroupMemberInfo self = new GroupMemberInfo();
        self.setAccount(TIMManager.getInstance().getLoginUser());
        self.setNikeName(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getUname());
        memberDetails.add(0, self);

        // Parses the JSON into contacts; a null parse adds no one, leaving only the creator. The
        // login user is filtered out so they are not added twice, but other duplicates are kept.
        List<SelectContactByH5> listDatas = new Gson().fromJson(selectContacts, new TypeToken<List<SelectContactByH5>>() {
        }.getType());
        if (listDatas != null) {
            for (int i = 0; i < listDatas.size(); i++) {
                GroupMemberInfo info = new GroupMemberInfo();
                if (!TIMManager.getInstance().getLoginUser().equals(listDatas.get(i).getMember_Account())) {
                    info.setAccount(listDatas.get(i).getMember_Account());
                    info.setNikeName(listDatas.get(i).getUserName());
                    memberDetails.add(info);
                }
            }
        }

        final GroupInfo groupInfo = new GroupInfo();

        // The name is the creator's name followed by each member's nickname, joined with 、 and cut
        // to 10 characters. Ann with Bob and Carol gives Ann、Bob、Carol (13 characters), stored as
        // Ann、Bob、Ca.
        String groupName = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getUname();
        for (int i = 1; i < memberDetails.size(); i++) {
            groupName = groupName + "、" + memberDetails.get(i).getNikeName();
        }
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 10);
        }
        groupInfo.setChatName(groupName);
        groupInfo.setGroupName(groupName);
        groupInfo.setMemberDetails(memberDetails);
        groupInfo.setGroupType("Private");
        groupInfo.setJoinType(0);

        // On success, the string form of data is used as the new group id. ChatActivity is started
        // from the application context, which needs FLAG_ACTIVITY_NEW_TASK, and this screen
        // finishes. On error, the code and message are logged and toasted, and the screen stays
        // open.
        GroupChatManagerKit.createGroupChat(groupInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.Group);
                info.setId(data.toString());
                info.setChatName(groupInfo.getGroupName());
                Intent intent = new Intent(GAPP.instance(), ChatActivity.class);
                intent.putExtra("chatInfo", info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GAPP.instance().startActivity(intent);
                finish();
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                Log.i("MsgAc:", "createGroupChat fail:" + errCode + "=" + errMsg);
                ToastUtil.toastLongMessage("createGroupChat fail:" + errCode + "=" + errMsg);
            }
        });
    }

    /**
     * Fetches the user's info and passes the returned data to LoginManager.saveUserInfo.
     */
    private void getUserInfo() {
        UserDao.getInstance().getUserInfo(new ResCallBack<BaseBean<UserInfo>>(this) {
            @Override
            public void onCall(BaseBean<UserInfo> userInfoBaseBean, Call call, Response response) throws JSONException {
                LoginManager.getInstance().saveUserInfo(userInfoBaseBean.getData());
            }
        });
    }

    /**
     * Runs on the main thread. Only GroupSystem events refresh the conversation list, and only
     * once startInvoke has set the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupSystemMessage(UpdateEvent event) {
        if (event == null) return;
        if (event.getType() == UpdateEvent.Type.GroupSystem) {
            Log.i("message:", "群里获取到系统消息：");
            if (mConversationLayout != null) {
                Log.i("MsgAc:", "onActivityResult refreshList");
                mConversationLayout.refreshList();
            }
        }
    }
}
