/*
 * Opens a screen that loads a given address into a DSBridge web view, with a back arrow and no
 * footer. go passes the address as the "url" intent extra and startInvoke reads it back, so the
 * page loads only after the widgets are set up.
 */
package com.easy.course.ui.home.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.easy.course.R;
import com.easy.course.ui.base.BaseActivity;

import wendu.dsbridge.DWebView;

public class TestDSBridge extends BaseActivity {

    @BindView(R.id.webView)
    DWebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_web_dsbridge;
    }

    @Override
    protected void initWidget() {
        toolbarUtil.setTitle("测试");
        toolbarUtil.setToolbarLine(View.GONE);
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        footerSetting.setVisible(View.GONE);


    }

    @Override
    protected void startInvoke() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

    }

    /**
     * con must be an Activity because of the cast; the zero transition resources disable the open
     * animation.
     */
    public static void go(Context con, String url) {
        Intent intent = new Intent(con, TestDSBridge.class);
        intent.putExtra("url", url);
        con.startActivity(intent);
        ((Activity) con).overridePendingTransition(0, 0);
    }
}
