package com.easy.course.tim.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Hosts ChatFragment for the conversation in the "chatInfo" extra (a ChatInfo). The intent's
 * extras are handed on as the fragment's arguments. Without a chatInfo the screen closes.
 */
public class ChatActivity extends AppCompatActivity {

    private ChatFragment mChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || !(bundle.getSerializable("chatInfo") instanceof ChatInfo)) {
            finish();
            return;
        }
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mChatFragment).commit();
        }
    }
}
