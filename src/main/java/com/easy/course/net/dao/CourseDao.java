/*
 * Wraps the course endpoints as one-call methods: each builds its parameters, then hands the
 * endpoint and the caller's callback to the shared HttpHelper, so results arrive only through that
 * callback. Reads use okgo HttpParams with get, and the one write posts a ParamsBean instead. The
 * class holds no state beyond its lazily created singleton.
 */
package com.easy.course.net.dao;

import com.easy.course.entity.BaseBean;
import com.easy.course.entity.RollCallRemindCourseInfo;
import com.easy.course.net.HttpApi;
import com.easy.course.net.base.HttpHelper;
import com.easy.course.net.base.ParamsBean;
import com.easy.course.net.base.ResCallBack;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.List;

/**
 * 课程模块
 */
public class CourseDao {

    private static CourseDao instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CourseDao getInstance() {
        if (instance == null) {
            instance = new CourseDao();
        }
        return instance;
    }

    /**
     * @description 获取课程表课程列表
     */
    public void getTimeCourseList(String userId, String courseBeginDate, String courseEndDate, ResCallBack<BaseBean<HashMap>> callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("courseBeginDate", courseBeginDate);
        params.put("courseEndDate", courseEndDate);
        // Sent on every call with the fixed value android, next to the caller's date range.
        params.put("from","android");
        HttpHelper.getInstance().get(HttpApi.GET_TIME_COURSE_LIST, params, callBack);
    }

    /**
     * @description 当日取消课程内点名提醒
     */
    public void cancelRollCallRemindToday(String cid, String courseId, ResCallBack<BaseBean<String>> callBack) {
        ParamsBean params = new ParamsBean();
        params.add("cid", cid);
        params.add("courseId", courseId);
        HttpHelper.getInstance().post(HttpApi.CANCEL_ROLL_CALL_REMIND_TODAY, params, callBack);
    }

    /**
     * @description 课程内点名，根据日期取出所有未点名的课程，以及取出该条内容是否点名
     */
    public void getNotRollCallRemind(ResCallBack<BaseBean<RollCallRemindCourseInfo>> callBack) {
        HttpParams params = new HttpParams();
        // The current epoch milliseconds, so each call sends a fresh value rather than a date
        // chosen by the caller.
        params.put("time", System.currentTimeMillis());
        HttpHelper.getInstance().get(HttpApi.GET_ROLL_CALL_REMIND_TODAT, params, callBack);
    }

    /**
     * @description 取外部js、css
     */
    public void getAllJsAndCss(String url, ResCallBack<BaseBean<List<String>>> callBack) {
        // No parameters are added, so the caller's url is requested exactly as given.
        HttpParams params = new HttpParams();
        HttpHelper.getInstance().get(url, params, callBack);
    }
}
