/*
 * Shows the recent-contacts conversation list in a screen with a back arrow, a Done label in the
 * toolbar and no footer. initWidget sets up the toolbar, and startInvoke finds the conversation
 * layout, registers its callbacks and loads the default list with initDefault. The static launcher
 * opens the screen from any context.
 */
package com.easy.course.ui.home.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.easy.course.R;
import com.easy.course.ui.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation_custom.ConversationListLayoutCustom;
import com.tencent.qcloud.tim.uikit.modules.conversation_custom.ConversationRecentLayoutCustom;

public class ConversationAc extends BaseActivity {

    /**
     * Looked up in startInvoke; the right-hand toolbar listener reads it, so it must be set before
     * that button is tapped.
     */
    private ConversationRecentLayoutCustom mConversationLayout;


    @Override
    protected int getLayoutResId() {
        return R.layout.ac_conversation;
    }


    @Override
    protected void initWidget() {
        toolbarUtil.setTitle(getResources().getString(R.string.recent_contacts));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        toolbarUtil.setRightText("完成");
        toolbarUtil.setRightClick(new View.OnClickListener() {
            public void onClick(View v) {
                mConversationLayout.getConversationList().getAdapter().getmDataSource();
            }
        });
        footerSetting.setVisible(View.GONE);
    }

    @Override
    protected void startInvoke() {

        mConversationLayout = findViewById(R.id.conversation_layout);
        mConversationLayout.setLoadMsgCompleteCallback(new ConversationRecentLayoutCustom.LoadMsgCompleteCallback() {
            @Override
            public void onComplete(int count) {
            }
        });
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayoutCustom.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
            }
        });
    }


    /**
     * Casts context to Activity to turn off the transition animations with 0, 0. Callers must
     * therefore pass an Activity: any other Context makes the cast throw ClassCastException after
     * the screen has already been started.
     */
    public static void goConversationAc(Context context) {
        Intent intent = new Intent(context, ConversationAc.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
