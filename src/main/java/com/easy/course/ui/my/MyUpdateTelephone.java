/*
 * Lets the user edit the contact telephone of the current company record. startInvoke fills the
 * field from the cached UserInfo and shows a clear icon whenever the field has text; tapping the
 * icon empties the field. The toolbar's right-hand action runs updateTelephone, which requires a
 * non-empty number that passes Utils.isChinaPhoneLegal and then sends it with the current
 * company's id. On a success code the new number is written into the cached company info and saved
 * through LoginManager, and the activity finishes after the user confirms the dialog.
 */
package com.easy.course.ui.my;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.UserInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.utils.Utils;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class MyUpdateTelephone extends BaseActivity {

    @BindView(R.id.mobile_txt)
    EditText mobileTxt;
    @BindView(R.id.is_close_iv)
    ImageView isCloseIv;

    /**
     * Created in initWidget for validation messages; the success path replaces it with a fresh
     * instance.
     */
    private NormalDialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my_update_telephone; 
    }

    @Override
    protected void initWidget() {
        footerSetting.setVisible(View.GONE); 
        toolbarUtil.setTitle("修改联系电话");

        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarUtil.setToolbarLine(View.VISIBLE);
        // The right-hand toolbar text serves as the save action for this screen.
        toolbarUtil.setRightText("完成");
        toolbarUtil.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTelephone();
            }
        });

        dialog = new NormalDialog(this);
    }

    @Override
    protected void startInvoke() {
        // The watcher is attached after the prefill, so setText here does not fire it; that is why
        // the clear icon's visibility is set by hand when a stored number exists.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String telephone = userInfo.getMobile();
        if (!TextUtils.isEmpty(telephone)) {
            mobileTxt.setText(telephone);
            isCloseIv.setVisibility(View.VISIBLE);
        }
        mobileTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Visibility follows the raw length, so a field holding only spaces still shows
                // the clear icon.
                if (mobileTxt.getText().toString().length() > 0) {
                    isCloseIv.setVisibility(View.VISIBLE);
                } else {
                    isCloseIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.is_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.is_close_iv:
                // Clearing the field fires the watcher, which hides the icon again.
                mobileTxt.setText(GAPP.Empty);
                break;
        }
    }

    /**
     * 修改联系电话
     */
    private void updateTelephone() {
        // userInfo is read before the null check but only used after it; with no user info the
        // update ends without any message.
        final UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        final String telephone = mobileTxt.getText().toString().trim();
        if (userInfo == null) return;
        if (TextUtils.isEmpty(telephone)) {
            dialog.showSingle("请输手机号码!", getResources().getString(R.string.ok), null);
            return;
        }
        // The format check runs only after the empty check, so each failure shows its own message.
        if (!Utils.isChinaPhoneLegal(telephone)) {
            dialog.showSingle("请输入正确手机号码!", getResources().getString(R.string.ok), null);
            return;
        }
        // The request carries the current company's cid as text together with the trimmed number.
        UserDao.getInstance().updateTelephone(String.valueOf(userInfo.getCurrentCmpInfo().getCid()), telephone, new ResCallBack<BaseBean>(MyUpdateTelephone.this) {
            @Override
            public void onCall(BaseBean baseBean, Call call, Response response) throws JSONException {
                // Only code 0 is handled; other codes and a null body show nothing from this
                // callback.
                if (baseBean != null && baseBean.getCode() == 0) {
                    // Updates the same UserInfo object that was read before the request and saves
                    // it, so later reads through LoginManager see the new number. If the company
                    // info is null, nothing is saved and no dialog appears.
                    UserInfo.CmpInfoEntity cmpInfo = userInfo.getCurrentCmpInfo();
                    if (cmpInfo != null) {
                        cmpInfo.setTelephone(telephone);
                        LoginManager.getInstance().saveUserInfo(userInfo);
                        dialog = new NormalDialog(MyUpdateTelephone.this);
                        dialog.showSingle("修改成功", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                            @Override
                            public void selectResult(Boolean result) {
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses plain startActivity, so no result is returned to the caller.
     */
    public static void goMyUpdateTelephoneAc(Context context) {
        Intent addressAc = new Intent(context, MyUpdateTelephone.class);
        context.startActivity(addressAc);
    }
}
