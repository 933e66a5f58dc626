/*
 * Shows a log of messages stored by LocalMessagePrint in a vertical RecyclerView. query() reloads
 * the whole list from storage and pushes it to the adapter. It runs at startInvoke, after a
 * confirmed clear, and whenever a text, image, sound, file, video or custom UpdateEvent arrives on
 * the main thread. query() does nothing until initWidget has created the adapter.
 */
package com.easy.course.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.easy.course.R;
import com.easy.course.adapter.MsgTextAdapter;
import com.easy.course.entity.MessagePrint;
import com.easy.course.event.UpdateEvent;
import com.easy.course.net.sqlite.LocalMessagePrint;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.widget.RefreshView;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgPrintAc extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Replaced as a whole by query() rather than changed in place; the adapter receives each new
     * list through refresh().
     */
    private List<MessagePrint> messages = new ArrayList<>();
    private MsgTextAdapter msgAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_msg_print;
    }

    @Override
    protected void initWidget() {
        // BaseActivity.onCreate has registered this screen with EventBus already.
        // Created before toolbar() wires the clear button that uses it.
        dialog = new NormalDialog(this);
        footerSetting.setVisible(View.GONE);
        RefreshView headerView = new RefreshView(this);
        refreshLayout.setHeaderView(headerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        msgAdapter = new MsgTextAdapter(this, messages);
        recyclerView.setAdapter(msgAdapter);
        toolbar();
    }

    private void toolbar() {
        toolbarUtil.setTitle("消息打印");
        toolbarUtil.setTitleColor(R.color.black);
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarUtil.setRightText("清空");
        toolbarUtil.setRightTextColor(R.color.black);
        toolbarUtil.setToolbarLine(View.VISIBLE);
        toolbarUtil.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes all stored messages only when the user confirms, then reloads so the
                // now-empty list is shown.
                dialog.showConfirm("确认要清空?", getResources().getString(R.string.cancel), getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                    @Override
                    public void selectResult(Boolean isSubmit) {
                        if (isSubmit) {
                            LocalMessagePrint.getInstance().deleteMessageAll();
                            query();
                        }
                    }
                });
            }
        });
    }

    /**
     * Types are compared by value(), so any event whose type value matches one of the six message
     * kinds reloads the list. Other types, such as GroupSystem, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveNotify(UpdateEvent event) {
        if (event == null) return;
        if (event.getType().value() == UpdateEvent.Type.Text.value()
                || event.getType().value() == UpdateEvent.Type.Image.value()

                || event.getType().value() == UpdateEvent.Type.Sound.value()
                || event.getType().value() == UpdateEvent.Type.File.value()
                || event.getType().value() == UpdateEvent.Type.Video.value()
                || event.getType().value() == UpdateEvent.Type.Custom.value()
        ) {
            query();
        }

    }

    @Override
    protected void startInvoke() {
        query();
    }


    /**
     * Replaces messages with a fresh read, and turns a null result into an empty list so the
     * adapter never receives null.
     */
    private void query() {
        if (msgAdapter != null) {
            messages = LocalMessagePrint.getInstance().getMessageAll();
            if (messages == null) {
                messages = new ArrayList<>();
            }
            msgAdapter.refresh(messages);
            msgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * context must be an Activity because of the cast; overridePendingTransition(0, 0) turns off
     * the transition animation.
     */
    public static void go(Context context) {
        Intent intent = new Intent(context, MsgPrintAc.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private NormalDialog dialog;

    /**
     * Unregisters from EventBus after the base teardown, so no further UpdateEvents reach a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
