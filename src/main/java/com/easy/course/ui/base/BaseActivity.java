/*
 * Base for screens that need a logged-in user. onCreate registers with EventBus. With a login, it
 * puts the subclass layout into the shared ac_base frame, binds views, builds toolbar and footer,
 * styles the status bar, runs getSavedInstanceStats, initWidget and startInvoke in that order,
 * then checks for an app update. Without a login it only opens the login screen, so the views,
 * toolbar and footer stay null. An ExitApp event on the main thread ends the session and shows an
 * offline dialog, and onActivityResult continues the APK install flow.
 */
package com.easy.course.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.event.UpdateEvent;
import com.easy.course.service.TaskService;
import com.easy.course.ui.LoginAc;
import com.easy.course.utils.AppManager;
import com.easy.course.utils.AppUpdateUtil;
import com.easy.course.utils.FooterSetting;
import com.easy.course.utils.SPUtils;
import com.easy.course.utils.ToolbarSetting;
import com.easy.course.utils.WebHelper;
import com.easy.course.widget.dialog.NormalAlertDialog;
import com.flyco.systembar.SystemBarHelper;
import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Root of the subclass layout. It is inflated without a parent and then added to contentRl
     * with MATCH_PARENT in both directions, so it fills the frame whatever its XML root asks for.
     */
    protected View contentView;
    RelativeLayout contentRl;
    protected FooterSetting footerSetting;
    /**
     * Stays null when the layout has no tool_bar view; hideToolbar and showToolbar then do
     * nothing.
     */
    private LinearLayout toolBar;
    protected ToolbarSetting toolbarUtil;
    private NormalAlertDialog alertDialog;
    /**
     * Created once in onCreate and then reused by onActivityResult to continue a download.
     */
    private AppUpdateUtil appUpdateUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs in both branches and is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (LoginManager.getInstance().isLogin()) {
            setContentView(R.layout.ac_base);
            // The layout must be in place first, because getSavedInstanceStats and initWidget rely
            // on the views that contentView binds.
            contentView();
            getSavedInstanceStats(savedInstanceState);
            initWidget();
            startInvoke();
            if (appUpdateUtil == null) {
                appUpdateUtil = new AppUpdateUtil(this);
            }
            appUpdateUtil.updateAppVersion();
        } else {
            LoginAc.goLoginAc(this);
        }
    }
    protected void contentView() {
        contentRl = findViewById(R.id.content_rl);
        contentView = getLayoutInflater().inflate(getLayoutResId(), null);
        // Clearing the frame first means a second call replaces the subclass content instead of
        // stacking a copy.
        if (contentRl.getChildCount() > 0) {
            contentRl.removeAllViews();
        }
        if (contentView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentRl.addView(contentView, params);
        }
        // Binding comes after the subclass layout is added, so ButterKnife can find its views
        // inside contentRl.
        ButterKnife.bind(this);
        setupToolbar();
        setupFooter();
        // 適配状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the status bar is set to dark mode and tinted black; from Lollipop
            // on, SystemBarHelper's immersive mode is used. Light mode is applied afterwards in
            // both cases.
            SystemBarHelper.setStatusBarDarkMode(this);
            SystemBarHelper.tintStatusBar(this, Color.BLACK, 0);
        } else {
            SystemBarHelper.immersiveStatusBar(this, 0);
        }
        StatusBarUtil.setLightMode(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red point on the mine tab shows when the user's password is flagged unsafe. It is
        // skipped when the footer was not built (not logged in), is hidden or user info is null.
        if (footerSetting != null && footerSetting.isShowFooter()) {
            if (LoginManager.getInstance().getUserInfo() != null)
                footerSetting.setMineRedPointVisible(LoginManager.getInstance().getUserInfo().isUnsafePwd()?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Called after views are bound and before startInvoke.
     */
    protected abstract void initWidget();

    /**
     * 获取布局文件
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * The toolbar comes from tool_bar in the subclass layout, and its bottom line is hidden by
     * default.
     */
    protected void setupToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        if (toolBar != null) {
            toolbarUtil = new ToolbarSetting(toolBar, this);
            toolbarUtil.setToolbarLine(View.GONE);
        } else {
            Log.w("======war=======>", "此页面没有tool_bar组件");
        }
    }

    protected void setupFooter() {
        footerSetting = new FooterSetting(findViewById(R.id.footer_menu), this);
        // With an empty app logo, the footer keeps its default logo and the stored
        // "cur_school_logo" value stays as it was. Otherwise the logo is saved there and shown.
        if (!TextUtils.isEmpty(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getAppLogo())) {
            SPUtils.setKeepParam("cur_school_logo", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getAppLogo());
            footerSetting.setAppLogo(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getAppLogo());
        }
    }

    protected void hideToolbar() {
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
    }

    protected void showToolbar() {
        if (toolBar != null) {
            toolBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook for restoring state, called before initWidget. Its argument is null on a fresh start.
     */
    protected void getSavedInstanceStats(Bundle savedInstanceState) {

    }

    /**
     * Runs last in the setup sequence, after initWidget and before the update check.
     */
    protected abstract void startInvoke();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitApp(final UpdateEvent event) {
        // Only ExitApp events act. The service is stopped, the web cache cleared, the IM logout
        // results ignored and the stored login cleared (so LoginAc stays) before the dialog is shown.
        if (event != null &&
                event.getType().value() == UpdateEvent.Type.ExitApp.value()) {
            TaskService.stopService(this);
            WebHelper.clearCache();
            // Both logout callbacks are empty, so the teardown does not wait for the IM logout to
            // finish.
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
            LoginManager.getInstance().clearLogin();
            showExitDialog();
        }
    }

    /**
     * A single-button dialog that cannot be cancelled by touching outside it. Its button is the
     * way out, and it dismisses the dialog and opens the login screen.
     */
    private void showExitDialog() {
        alertDialog = new NormalAlertDialog.Builder(this)
                .setTitleText("下线通知")
                .setTitleTextColor(R.color.c333333)
                .setTitleTextSize(14)
                .setHeight(0.15f)
                .setWidth(0.65f)
                .setContentText("您的账号于另一手机上登录")
                .setContentTextSize(14)
                .setContentTextColor(R.color.c333333)
                .setSingleButtonText("确定")
                .setSingleMode(true)
                .setButtonTextSize(18)
                .setRightButtonTextColor(R.color.c1CACBE)
                .setLeftButtonTextColor(R.color.c999999)
                .setCanceledOnTouchOutside(false)
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alertDialog holds the latest dialog built by showExitDialog.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            LoginAc.goLoginAc(BaseActivity.this);
                        }
                    }
                })
                .build();
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user returns from the unknown-app install permission screen, RESULT_OK
        // downloads from appDownloadUrl. Any other result calls downLoadApkOnAndroidO again.
        if (requestCode == Constants.REQUEST_CODE_UNKNOWN_APP) {
            if (resultCode == RESULT_OK) {
                appUpdateUtil.downLoadApk(appUpdateUtil.appDownloadUrl);
            } else {
                appUpdateUtil.downLoadApkOnAndroidO();
            }
        }
    }
}
