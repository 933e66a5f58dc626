/*
 * Base callback for the requests HttpHelper sends. It converts the reply body to T, reads the
 * server's code field, and hands ordinary replies to the subclass's onCall. OkGo calls onBefore
 * before sending, convertSuccess on a response, then onSuccess or onError, and onAfter last.
 * Replies whose code marks an expired login clear the stored login and open the login screen
 * instead of reaching onCall.
 */
package com.easy.course.net.base;

import android.content.Context;
import android.text.TextUtils;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.ui.LoginAc;
import com.easy.course.utils.NetWorkUtils;
import com.easy.course.utils.ToastUtils;
import com.fingdo.statelayout.StateLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResCallBack<T> extends AbsCallback<T> {
    /**
     * Also used as the OkGo request tag, so requests can be cancelled by this context.
     */
    public Context mContext;

    public ResCallBack(Context mContext) {
        this.mContext = mContext;
    }

    public ResCallBack(Context mContext, boolean showLoading) {
        this.mContext = mContext;
        initLoadingDialog(mContext);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        show();
        if (mContext != null) {
            boolean connected = NetWorkUtils.isNetworkConnected(mContext);
            if (!connected) {
                OkGo.getInstance().cancelAll();
                StateLayout curStateLayout = curStateLayout();
                if (curStateLayout != null) {
                    curStateLayout.showNoNetworkView();
                } else {
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.net_connection_timed_out), 0);
                }
            }
        }
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        try {
            String result = null;
            // The type argument comes from the direct superclass. It only resolves when the
            // subclass itself fixes T, e.g. new ResCallBack<String>(ctx){}; otherwise t is the body
            // text that convertSuccess read.
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (type == String.class) {
                    result = (String) t;
                } else result = new Gson().toJson(t, type);
            } else result = (String) t;
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                switch (code) {
                    // Success and every unlisted code both go to onCall, so subclasses get
                    // non-login failures in t and must read the code themselves.
                    case Constants.NetStatus.status0:
                        onCall(t, call, response);
                        break;
                    case Constants.NetStatus.status4003:
                    case Constants.NetStatus.status4002:
                    case Constants.NetStatus.status4001:
                    case Constants.NetStatus.status115:
                        //登录失效，清除登录状态并跳转登录页
                        ToastUtils.showToast(mContext, jsonObject.getString("desc"));
                        // Login state is cleared before navigating, so the login screen opens with
                        // no stale token.
                        LoginManager.getInstance().clearLogin();
                        LoginAc.goLoginAc(mContext);
                        break;
                    default:
                        onCall(t, call, response);
                        break;
                }
            }
        } catch (Exception e) {
            // Also catches exceptions thrown from onCall, including its JSONException, so a
            // failure in a subclass is reported as an error.
            onError(call, response, e);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        dismiss();
    }

    public abstract void onCall(T t, Call call, Response response) throws JSONException;

    @Override
    public T convertSuccess(Response response) throws Exception {
        String json = GAPP.Empty;
        try {
            json = response.body().string();
            T result = null;
            Type genType = getClass().getGenericSuperclass();
            if (genType instanceof ParameterizedType) {
                Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                if (type == String.class) {
                    result = (T) json;
                } else {
                    result = new Gson().fromJson(json, type);
                }
            } else result = (T) json;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return (T) getNormalEntity(json, e.getMessage());
        }
    }

    private StateLayout curStateLayout() {
        return null;
    }

    private void show() {
    }

    private void dismiss() {
    }

    private void initLoadingDialog(Context context) {
    }

    /**
     * 失败统一对象
     */
    private BaseBean getNormalEntity(String json, String message) {
        // Keeps the server's own code and desc when the text parses as a BaseBean. When Gson
        // yields null or throws, the code becomes status4005 and desc the exception message passed
        // from convertSuccess.
        BaseBean bean = new BaseBean();
        try {
            BaseBean fromJson = new Gson().fromJson(json, bean.getClass());
            if (fromJson != null) {
                bean.setCode(fromJson.getCode());
                bean.setDesc(fromJson.getDesc());
            } else {
                bean.setCode(Constants.NetStatus.status4005);
                bean.setDesc(message);
            }
        } catch (Exception e) {
            bean.setCode(Constants.NetStatus.status4005);
            bean.setDesc(message);
        }
        return bean;
    }
}
