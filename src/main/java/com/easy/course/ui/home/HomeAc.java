/*
 * Acts as a launcher screen with the toolbar and footer hidden, where each of six tappable text
 * views opens a different screen: a web page, a message print screen, the IM main screen, a bridge
 * test page, contacts or conversations. ButterKnife binds the views and sends their clicks to
 * onViewClicked, which switches on the view id. startInvoke puts a custom header on the
 * pull-to-refresh layout, and a pull is passed on to onPageRefresh. goHomeAc starts this screen
 * from any Context and clears activities stacked above an existing instance.
 */
package com.easy.course.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.tim.main.MainActivity;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.other.ConversationAc;
import com.easy.course.ui.home.other.GroupAc;
import com.easy.course.ui.home.web.HtmlUrlAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.msg.MsgPrintAc;
import com.easy.course.widget.RefreshView;
import com.easy.course.widget.dialog.NormalDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class HomeAc extends BaseActivity {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.go_url_txt)
    TextView goUrlTxt;
    @BindView(R.id.home_sc)
    ScrollView homeSc;

    /**
     * Created with the looper of the thread that builds the activity, so anything posted to it
     * runs on that thread.
     */
    private Handler waitHandler = new Handler();
    private Runnable startRunable = new Runnable() {
        @Override
        public void run() {
        }
    };
    private NormalDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_main;
    }

    @Override
    protected void initWidget() {
        footerSetting.setVisible(View.GONE);
        hideToolbar();
        // One dialog is created per activity instance, with the activity as its context.
        dialog = new NormalDialog(this);
        initData();
    }

    @Override
    protected void startInvoke() {
        // A new RefreshView is made the pull header each time startInvoke runs, and a pull-down is
        // forwarded to onPageRefresh.
        RefreshView headerView = new RefreshView(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onPageRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });
    }

    private void initData() {
    }


    private void onPageRefresh() {
    }

    @OnClick({R.id.go_url_txt, R.id.go_print_txt, R.id.go_mi_txt, R.id.go_invoke_txt, R.id.go_contact_txt, R.id.go_group_txt})
    public void onViewClicked(View view) {
        // Only the six ids listed in @OnClick are wired to this method, so each bound view matches
        // one case and the default branch is not reached by them.
        switch (view.getId()) {
            case R.id.go_url_txt:
                HtmlUrlAc.go(this);
                break;
            case R.id.go_print_txt:
                MsgPrintAc.go(this);
                break;
            case R.id.go_mi_txt:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.go_invoke_txt:
                // Opens the bridge test page at a fixed address, with a fixed page title.
                WVDSBridgeInvoke.go(this, "http://app.example:8000/test/bridge", "H5交互");
                break;
            case R.id.go_contact_txt:
                GroupAc.goContactAc(this, "group");
                break;
            case R.id.go_group_txt:
                ConversationAc.goConversationAc(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void imLogin() {
        // Returns early when there is no LoginManager instance; otherwise the uid is turned into a
        // string by concatenation and sent with the IM token.
        if (LoginManager.getInstance() == null)
            return;

        TUIKit.login(LoginManager.getInstance().getUserInfo().getUid() + "",
                LoginManager.getInstance().getUserInfo().getImToken(), new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // Only failures are reported, as a long toast carrying the IM error code
                        // and message, while success does nothing.
                        ToastUtil.toastLongMessage("即时聊天登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });
    }

    public static void goHomeAc(Context context) {
        Intent intent = new Intent(context, HomeAc.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a HomeAc is already in the task, the activities above
        // it are finished instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
