package com.easy.course.tim.thirdpush;

import android.text.TextUtils;

import com.easy.course.tim.utils.APPLog;
import com.easy.course.tim.utils.PrivateConstants;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.utils.IMFunc;

/**
 * Keeps the device token of the phone maker's push service (Huawei, vivo, Xiaomi, Meizu) and hands
 * it to IM together with the push business id of that maker, so IM can push offline messages.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";

    private String mThirdPushToken;

    private static class ThirdPushTokenHolder {
        private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    }

    public static ThirdPushTokenMgr getInstance() {
        return ThirdPushTokenHolder.instance;
    }

    public String getThirdPushToken() {
        return mThirdPushToken;
    }

    public void setThirdPushToken(String token) {
        this.mThirdPushToken = token;
    }

    /**
     * The token for IM: the stored device token with the business id of this phone's maker. Null
     * while no token is known or the maker has no push service here.
     */
    public TIMOfflinePushToken getParam() {
        if (TextUtils.isEmpty(mThirdPushToken)) {
            return null;
        }
        long bussId;
        if (IMFunc.isBrandHuawei()) {
            bussId = PrivateConstants.HW_PUSH_BUZID;
        } else if (IMFunc.isBrandVivo()) {
            bussId = PrivateConstants.VIVO_PUSH_BUZID;
        } else if (IMFunc.isBrandXiaoMi()) {
            bussId = PrivateConstants.XM_PUSH_BUZID;
        } else if (IMFunc.isBrandMeizu()) {
            bussId = PrivateConstants.MZ_PUSH_BUZID;
        } else {
            return null;
        }
        return new TIMOfflinePushToken(bussId, mThirdPushToken);
    }

    /**
     * Sends the stored token to IM; without one nothing is sent. The result is only logged.
     */
    public void setPushTokenToTIM() {
        TIMOfflinePushToken param = getParam();
        if (param == null) {
            APPLog.i(TAG, "setPushTokenToTIM no token to set");
            return;
        }
        TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                APPLog.e(TAG, "setOfflinePushToken err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                APPLog.i(TAG, "setOfflinePushToken success");
            }
        });
    }
}
