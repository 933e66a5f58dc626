/*
 * Lets a signed-in user change their password using three fields: old, new and confirmation. Each
 * edit in any field re-runs checkPwd without dialogs, so the submit button's selected state shows
 * whether all three fields are filled. A submit click runs updatePwd, which repeats the check with
 * dialogs, requires the new password and the confirmation to match, and then sends the change
 * through UserDao. On a success code the activity returns RESULT_OK to the caller that opened it
 * through goMyCenterUpdatePwdAc, and finishes once the user dismisses the dialog.
 */
package com.easy.course.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.entity.BaseBean;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class MyCenterUpdatePwd extends BaseActivity {


    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    EditText confirmPwdEt;
    @BindView(R.id.submit_btn)
    TextView submitBtn;


    /**
     * Created in initWidget and reused for validation messages; the server callback swaps in a new
     * instance before showing its result.
     */
    private NormalDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my_center_update_pwd;
    }

    @Override
    protected void initWidget() {
        footerSetting.setVisible(View.GONE);
        toolbarUtil.setTitle("修改密码\n");

        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarUtil.setToolbarLine(View.VISIBLE);

        dialog = new NormalDialog(this);
    }

    @Override
    protected void startInvoke() {
        // The three watchers are identical, so an edit in any field recomputes the button state
        // from all three fields, not only the one being edited. setSelected changes the button's
        // appearance only; clicks still reach updatePwd, which validates again.
        oldPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitBtn.setSelected(checkPwd(false));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        newPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitBtn.setSelected(checkPwd(false));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                submitBtn.setSelected(checkPwd(false));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * 验证密码
     */
    private boolean checkPwd(boolean isToast) {
        // Checks old, new and confirmation in that order and stops at the first empty one, so when
        // several fields are empty only the first message appears. Old and new are trimmed, so a
        // value of only spaces counts as empty; the confirmation is not trimmed, so a confirmation
        // of spaces passes this check.
        String pwd = oldPwdEt.getText().toString().trim();
        String newPwd = newPwdEt.getText().toString().trim();
        String confirmPwd = confirmPwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            if (isToast) {
                dialog.showSingle("请输入旧密码", getResources().getString(R.string.ok), null);
            }
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            if (isToast) {
                dialog.showSingle("请输入新密码", getResources().getString(R.string.ok), null);
            }
            return false;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            if (isToast) {
                dialog.showSingle("请输入确认新密码", getResources().getString(R.string.ok), null);
            }
            return false;
        }
        // True only means all three fields are non-empty; whether the new password and the
        // confirmation match is checked separately in updatePwd.
        return true;
    }


    /**
     * 修改密码
     */
    private void updatePwd() {
        // Passing true makes checkPwd show a dialog naming the first empty field before it returns
        // false.
        if (!checkPwd(true)) {
            return;
        }
        String pwd = oldPwdEt.getText().toString().trim();
        String newPwd = newPwdEt.getText().toString().trim();
        String confirmPwd = confirmPwdEt.getText().toString();

        // Compares the trimmed new password with the untrimmed confirmation, so 'abc' against 'abc
        // ' does not match and no request is sent.
        if (!newPwd.equals(confirmPwd)) {
            dialog.showSingle("新密码两次输入不一致", getResources().getString(R.string.ok), null);
            return;
        }
        // Sends the old, new and confirmation values together; the reply arrives in onCall of a
        // ResCallBack built with this activity.
        UserDao.getInstance().updateMyPassword(pwd, newPwd, confirmPwd, new ResCallBack<BaseBean>(MyCenterUpdatePwd.this) {
            @Override
            public void onCall(BaseBean baseBean, Call call, Response response) throws JSONException {
                // A new dialog is built here instead of reusing the one created in initWidget.
                dialog = new NormalDialog(MyCenterUpdatePwd.this);
                // Only code 0 counts as success; any other code, or a null body, goes to the else
                // branch.
                if (baseBean != null && baseBean.getCode() == 0) {
                    dialog.showSingle("密码修改成功", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                        @Override
                        public void selectResult(Boolean result) {
                            // RESULT_OK reaches the activity that started this one with
                            // REQUEST_UPDATE_PWD. Finishing inside the dialog callback keeps the
                            // success message on screen until the user confirms it.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    // Shows the server's description when there is a body, otherwise a fixed
                    // failure message.
                    dialog.showSingle(baseBean != null ? baseBean.getDesc() : "密码修改失败", getResources().getString(R.string.ok), null);
                }
            }
        });
    }


    /**
     * Casts the context to Activity in order to call startActivityForResult, so a non-Activity
     * context throws ClassCastException.
     */
    public static void goMyCenterUpdatePwdAc(Context context) {
        Intent settingAc = new Intent(context, MyCenterUpdatePwd.class);
        ((Activity) context).startActivityForResult(settingAc, Constants.REQUEST_UPDATE_PWD);
    }

    @OnClick(R.id.submit_btn)
    public void onViewClicked(View view) {
        // Only the submit button is bound to this handler, so the default branch is not reached
        // through the binding.
        switch (view.getId()) {
            case R.id.submit_btn:
                updatePwd();
                break;
            default:
                break;
        }
    }
}
