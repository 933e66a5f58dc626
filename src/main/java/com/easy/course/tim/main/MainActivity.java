package com.easy.course.tim.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.easy.course.tim.conversation.ConversationFragment;

/**
 * IM main screen: the conversation list (ConversationFragment).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ConversationFragment()).commit();
        }
    }
}
