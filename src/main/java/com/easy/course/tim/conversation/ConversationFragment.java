/*
 * Shows the chat conversation list and reacts to it: a tap opens ChatActivity for that
 * conversation, a long press pops a two-entry menu (pin toggle and delete) beside the row, and the
 * title bar's right button toggles a Menu. onCreateView inflates the layout and runs initView,
 * which wires the listeners and fills mConversationPopActions once. showItemPopMenu then reuses
 * those same action objects on each long press, relabelling the pin entry to fit the pressed
 * conversation. Each popup is kept in mConversationPopWindow and closes on a pick or after ten
 * seconds.
 */
package com.easy.course.tim.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.tim.chat.ChatActivity;
import com.easy.course.tim.menu.Menu;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; initView finds children through it and popups are
     * anchored to it, so it must be set before initView runs.
     */
    private View mBaseView;

    private ConversationLayout mConversationLayout;
    private Menu mMenu;

    private ListView mConversationPopList;
    /**
     * Filled by initPopMenuAction in the order pin, delete; the popup's row positions index
     * straight into it, and the same objects are relabelled on every long press.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Holds only the newest popup; a menu pick dismisses whichever popup this field holds at that
     * moment.
     */
    private PopupWindow mConversationPopWindow;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.im_conversation_fragment, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        // Built on the layout's title bar, so it can only be made after the layout lookup;
        // initTitleAction toggles it.
        mMenu = new Menu(getActivity(), mConversationLayout.getTitleBar(), Menu.TYPE_CONVERSATION);

        // 会话列表面板的默认UI和交互初始化
        mConversationLayout.initDefault();
        // 会话列表点击监听器
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
        // 会话列表长按监听器
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                startPopShow(view, position, conversationInfo);
            }
        });


        // 以下为界面的事件定义区域
        initTitleAction();

        // Must run before any long press reaches showItemPopMenu, or the action list is empty and
        // no popup appears.
        initPopMenuAction();
    }

    private void initTitleAction() {
        mConversationLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenu.isShowing()) {
                    mMenu.hide();
                } else {
                    mMenu.show();
                }


            }
        });
    }

    private void initPopMenuAction() {

        // Built in a local list and copied in after clear(), so a second call replaces the entries
        // instead of appending duplicates.
        List<PopMenuAction> menus = new ArrayList<>();
        PopMenuAction pop = new PopMenuAction();
        pop.setActionName(getResources().getString(R.string.chat_top));
        pop.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // position and data are those of the long-pressed row, passed on by the popup's
                // item listener in showItemPopMenu.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        menus.add(pop);

        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        delete.setActionName(getResources().getString(R.string.chat_delete));
        menus.add(delete);
        mConversationPopActions.clear();
        mConversationPopActions.addAll(menus);
    }

    /**
     * 显示会话列表长按的popWindow
     *
     * @param position         下标
     * @param data             长按的会话
     * @param xVal             弹出位置的X值
     * @param yVal             弹出位置的Y值
     */
    private void showItemPopMenu(final int position, ConversationInfo data, float xVal, float yVal) {
        // Returns without a popup when no actions exist, for example if initPopMenuAction has not
        // filled the list.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = popView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the popup row, which matches the action order because the adapter shows
                // mConversationPopActions itself: 0 is the pin entry, 1 is delete. position and
                // data come from the enclosing call.
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, data);
                }
                mConversationPopWindow.dismiss();
            }
        });


        // The pin action is shared by all long presses, so its label is rewritten by comparing its
        // current text: for a pinned conversation chat_top becomes quit_chat_top, for an unpinned
        // one the reverse, and a label already right stays. Only the text changes; the same
        // listener runs either way.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (data.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }

        // A fresh adapter and popup are made each time; the adapter reads the list after
        // relabelling.
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(popView, mBaseView, (int)xVal, (int)yVal);
        final PopupWindow popWindow = mConversationPopWindow;

        // Auto-dismisses after 10000 ms (10 s). The timer closes the popup it was made for, not a
        // later one.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);
    }

    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        // Anchors at the row's left edge and vertical middle; getHeight() / 2 is integer division,
        // so a row at y 200 with height 75 gives yVal 237.
        float yVal = view.getY() + view.getHeight() / 2;
        float xVal = view.getX();
        showItemPopMenu(position, conversationInfo, xVal, yVal);
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // Group conversations open as group chats, all others as one-to-one (C2C).
        chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(GAPP.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // The activity is started through GAPP.instance() rather than the hosting activity, and
        // Android requires this flag when the starting context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GAPP.instance().startActivity(intent);
    }
}
