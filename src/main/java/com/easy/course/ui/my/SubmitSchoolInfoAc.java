/*
 * Collects a school name and a contact telephone and submits them through UserDao. It extends
 * Activity directly and runs setContentView, ButterKnife.bind, initWidget and startInvoke itself
 * in onCreate, in that order, because the watchers added in initWidget use the bound views. Both
 * watchers call resetBtn, which marks the submit button selected only when both fields have text;
 * the name watcher also toggles the clear icon. A server code of 0 stores a kept flag and returns
 * RESULT_OK to the caller that opened the screen through goSubmitSchoolInfoAc.
 */
package com.easy.course.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.entity.BaseBean;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.utils.SPUtils;
import com.easy.course.widget.dialog.NormalDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class SubmitSchoolInfoAc extends Activity {


    @BindView(R.id.school_name_txt)
    EditText schoolNameTxt;
    @BindView(R.id.is_close_iv)
    ImageView isCloseIv;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.school_telephone_txt)
    EditText schoolTelephoneTxt;


    private NormalDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_submit_school_info);
        // Must come after setContentView so the ids can be found, and before initWidget, which
        // attaches listeners to the bound fields.
        ButterKnife.bind(this);
        initWidget();
        startInvoke();
    }

    private void startInvoke() {

    }

    /**
     * The context must be an Activity for the cast to succeed; 10001 is the request code the
     * caller receives in onActivityResult.
     */
    public static void goSubmitSchoolInfoAc(Context context) {
        Intent submitSchoolInfoAc = new Intent(context, SubmitSchoolInfoAc.class);
        ((Activity) context).startActivityForResult(submitSchoolInfoAc, 10001);
    }

    private void initWidget() {
        dialog = new NormalDialog(this);
        schoolNameTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the raw length, so spaces alone are enough to show the clear icon.
                if (schoolNameTxt.getText().toString().length() > 0) {
                    isCloseIv.setVisibility(View.VISIBLE);
                } else {
                    isCloseIv.setVisibility(View.GONE);
                }
                resetBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        schoolTelephoneTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void resetBtn() {
        // The button is selected only when both fields have at least one character, spaces
        // included. For example, name 'A' with an empty phone leaves it unselected. Selection
        // changes appearance only, and submitSchool runs its own checks.
        if (schoolNameTxt.getText().toString().length() > 0 && schoolTelephoneTxt.getText().toString().length() > 0) {
            submitBtn.setSelected(true);
        } else {
            submitBtn.setSelected(false);
        }
    }


    @OnClick({R.id.is_close_iv, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.is_close_iv:
                // Empties the name; the name watcher then hides the icon and deselects the button.
                schoolNameTxt.setText(GAPP.Empty);
                break;
            case R.id.submit_btn:
                submitSchool();
                break;
        }
    }

    /**
     * 提交学校数据
     */
    private void submitSchool() {
        // The name is trimmed before the empty check, so a name of only spaces is rejected here
        // even though resetBtn selected the button. The telephone is not trimmed.
        final String schoolName = schoolNameTxt.getText().toString().trim();
        if (TextUtils.isEmpty(schoolName)) {
            dialog.showSingle("请填写学校名称", getResources().getString(R.string.ok), null);
            return;
        }
        String telephone = schoolTelephoneTxt.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            dialog.showSingle("请填写联系电话", getResources().getString(R.string.ok), null);
            return;
        }
        // The response body is typed as BaseBean<String>, and only its code is read.
        UserDao.getInstance().unauthSchoolSubmit(schoolName, telephone, new ResCallBack<BaseBean<String>>(this) {
            @Override
            public void onCall(BaseBean<String> result, Call call, Response response) throws JSONException {
                if (result.getCode() == 0) {
                    // Stores is_submit_school = 1 through SPUtils before finishing, so the flag
                    // outlives this activity.
                    SPUtils.setKeepParam("is_submit_school", 1);
                    SubmitSchoolInfoAc.this.setResult(RESULT_OK);
                    SubmitSchoolInfoAc.this.finish();
                }
            }
        });
    }
}
