/*
 * Groups the account and device endpoints: login, password change and reset, SMS codes, profile
 * edits, guest-device checks, school statistics, user refresh, version check and resource
 * switches. Each method builds okgo HttpParams for a get or a ParamsBean for a post, then forwards
 * it with the caller's callback to the shared HttpHelper. Device identity comes from AppUtils
 * using the GAPP application instance, and getMaterialAvaliable also reads the current company
 * from LoginManager.
 */
package com.easy.course.net.dao;

import android.text.TextUtils;

import com.easy.course.GAPP;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.AppVersionInfo;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.DeviceInfo;
import com.easy.course.entity.DeviceInstallBean;
import com.easy.course.entity.MaterialAvaliableBean;
import com.easy.course.entity.QiNiuTokenEntity;
import com.easy.course.entity.ResetPwdParams;
import com.easy.course.entity.SchoolStatisticsDataInfo;
import com.easy.course.entity.SmsBean;
import com.easy.course.entity.UserInfo;
import com.easy.course.net.HttpApi;
import com.easy.course.net.base.HttpHelper;
import com.easy.course.net.base.ParamsBean;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.utils.AppUtils;
import com.lzy.okgo.model.HttpParams;

public class UserDao {

    private static UserDao instance;

    /**
     * Built on first use and returned unchanged on later calls.
     */
    public static UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    /**
     * @description 登录
     */
    public void login(String mobile, String password, ResCallBack<BaseBean<UserInfo>> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("mobile", mobile);
        params.add("password", password);
        // Device details are gathered fresh on each login and sent as one nested object under
        // localInfo, next to the credentials.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevId(AppUtils.getDeviceId(GAPP.instance()));
        deviceInfo.setModelNo(AppUtils.getMobileBrandAndMode());
        deviceInfo.setOS(AppUtils.getSystemName());
        deviceInfo.setOsver(AppUtils.getSystemVersion());
        params.add("localInfo", deviceInfo);
        HttpHelper.getInstance().post(HttpApi.LOGIN, params, callBack);
    }

    public void qiNiuToken(String type, ResCallBack<BaseBean<QiNiuTokenEntity>> callBack) {
        HttpParams params = new HttpParams();
        // TextUtils.isEmpty treats null and an empty string alike, so in both cases the type key
        // is left out and the get carries no parameters.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        HttpHelper.getInstance().get(HttpApi.GET_QINIU_TOKEN, params, callBack);
    }

    /**
     * @description 修改密码
     */
    public void updatePassword(ResetPwdParams bean, ResCallBack<BaseBean<String>> callBack) {
        // Carries mobile, code, token and the new password twice; unlike resetPassword, it sends
        // no oldpassword or ticket.
        ParamsBean params = new ParamsBean();
        params.add("mobile", bean.getMobile());
        params.add("code", bean.getCode());
        params.add("password", bean.getPassword());
        params.add("confirmpwd", bean.getConfirmpwd());
        params.add("token", bean.getToken());
        HttpHelper.getInstance().post(HttpApi.UPDATE_PWD, params, callBack);
    }

    /**
     * @description 获取验证码
     */
    public void sendSms(int type, String mobile, ResCallBack<BaseBean<SmsBean>> callBack) {
        ParamsBean params = new ParamsBean();
        // type is sent as the caller's int unchanged; this class gives its values no meaning.
        params.add("type", type);
        params.add("mobile", mobile);
        HttpHelper.getInstance().post(HttpApi.SEND_SMS, params, callBack);
    }

    /**
     * @description 重置密码
     */
    public void resetPassword(ResetPwdParams bean, ResCallBack<BaseBean<String>> callBack) {
        // Sends every field updatePassword sends, plus oldpassword and ticket from the same
        // ResetPwdParams.
        ParamsBean params = new ParamsBean();
        params.add("mobile", bean.getMobile());
        params.add("code", bean.getCode());
        params.add("oldpassword", bean.getOldpassword());
        params.add("password", bean.getPassword());
        params.add("confirmpwd", bean.getConfirmpwd());
        params.add("token", bean.getToken());
        params.add("ticket", bean.getTicket());
        HttpHelper.getInstance().post(HttpApi.RESET_PWD, params, callBack);
    }

    /**
     * @description 修改头像
     */
    public void updateAvatar(String cid, String avatar, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        // Like updateTelephone, this posts a single changed field together with the
        // caller-supplied company id.
        params.add("cid", cid);
        params.add("avatar", avatar);
        HttpHelper.getInstance().post(HttpApi.UPDATE_AVATAR, params, callBack);
    }

    /**
     * @description 修改手机号
     */
    public void updateTelephone(String cid, String telephone, ResCallBack<BaseBean> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("cid", cid);
        params.add("telephone", telephone);
        HttpHelper.getInstance().post(HttpApi.UPDATE_TELEPHONE, params, callBack);
    }

    /**
     * @description 修改个人密码
     */
    public void updateMyPassword(String oldPassword, String newPassword, String confirmPassword, ResCallBack<BaseBean> callBack) {
        // Sends no mobile, code or token, only the three passwords. The confirmation is passed as
        // given and is not compared here.
        ParamsBean params = new ParamsBean();
        params.add("oldPassword", oldPassword);
        params.add("newPassword", newPassword);
        params.add("confirmPassword", confirmPassword);
        HttpHelper.getInstance().post(HttpApi.UPDATE_MY_PASSWORD, params, callBack);
    }

    /**
     * @description 判断是否游客设备安装
     */
    public void unauthDeviceInstalled(ResCallBack<BaseBean<DeviceInstallBean>> callBack) {
        HttpParams params = new HttpParams();
        // The only value sent is the local device id, so this check sends no login data.
        params.put("devId", AppUtils.getDeviceId(GAPP.instance()));
        HttpHelper.getInstance().get(HttpApi.UNAUTH_DEVICE_INFO, params, callBack);
    }

    /**
     * @description 学校地址新增
     */
    public void unauthSchoolSubmit(String name, String telephone, ResCallBack<BaseBean<String>> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("name", name);
        params.add("telephone", telephone);
        // The device id is attached here, so the caller supplies only name and telephone.
        params.add("devId", AppUtils.getDeviceId(GAPP.instance()));
        HttpHelper.getInstance().post(HttpApi.UNAUTH_SCHOOL_SUBMIT, params, callBack);
    }

    /**
     * @description 查询校长数据统计
     */
    public void getSchoolData(String cid, String range, ResCallBack<BaseBean<SchoolStatisticsDataInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("cid", cid);
        // range is forwarded as the caller's string, next to the company id.
        params.put("range", range);
        HttpHelper.getInstance().get(HttpApi.GET_SCHOOLMASTER_DATA, params, callBack);
    }

    /**
     * @description 查询用户信息
     */
    public void getUserInfo(ResCallBack<BaseBean<UserInfo>> callBack) {
        // Sends an empty parameter set, so nothing here chooses which user is returned.
        HttpParams params = new HttpParams();
        HttpHelper.getInstance().get(HttpApi.GET_LATEST_USER_INFO, params, callBack);
    }

    /**
     * @description 获取最新版本信息
     */
    public void getAppUpdateInfo(ResCallBack<BaseBean<AppVersionInfo>> callBack) {
        HttpParams params = new HttpParams();
        // The current epoch milliseconds, a new value on each call.
        params.put("time", System.currentTimeMillis());
        HttpHelper.getInstance().get(HttpApi.GET_APP_UPDATE_INFO, params, callBack);
    }

    /**
     * @description 取所有资源开关
     */
    public void getMaterialAvaliable(ResCallBack<BaseBean<MaterialAvaliableBean>> callBack) {
        HttpParams params = new HttpParams();
        // cid is read from LoginManager at call time, so a current company must already be loaded;
        // time carries the current milliseconds.
        params.put("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        params.put("time", System.currentTimeMillis());
        HttpHelper.getInstance().get(HttpApi.GET_LIBRARY_AVALIABLE, params, callBack);
    }
}
