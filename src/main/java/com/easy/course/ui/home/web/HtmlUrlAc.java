/*
 * Lets the user type a web address, keeps it in shared preferences under "test_url", and opens it
 * in WVDSBridgeInvoke. startInvoke refills the field with the stored value, so the last address is
 * shown again on the next visit. Tapping the go button stores the trimmed text first and only then
 * launches the page.
 */
package com.easy.course.ui.home.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.utils.SPUtils;

public class HtmlUrlAc extends BaseActivity {

    @BindView(R.id.url_ed)
    EditText urlEd;
    @BindView(R.id.go_url_tv)
    TextView goUrlTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_html_url;
    }

    @Override
    protected void initWidget() {
        toolbarUtil.setTitle("地址编辑");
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
        // Falls back to GAPP.Empty when nothing has been stored yet; the cast assumes the stored
        // value is a String.
        urlEd.setText((String) SPUtils.get(GAPP.instance().getApplicationContext(), "test_url", GAPP.Empty));
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; the zero transition
     * resources turn off the open animation.
     */
    public static void go(Context con) {
        Intent intent = new Intent(con, HtmlUrlAc.class);
        con.startActivity(intent);
        ((Activity) con).overridePendingTransition(0, 0);
    }

    @OnClick({R.id.go_url_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_url_tv: {
                // Both calls trim the text, so the saved address and the opened address are the
                // same.
                SPUtils.put(GAPP.instance().getApplicationContext(), "test_url", urlEd.getText().toString().trim());
                WVDSBridgeInvoke.go(this, urlEd.getText().toString().trim(), GAPP.Empty);
            }
            break;
        }
    }
}
