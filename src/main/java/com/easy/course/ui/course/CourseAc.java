/*
 * Shows a course timetable: a month calendar on top and, below it, the list of courses for the
 * selected day. startInvoke takes today as the selected day and calls getCourseList, which
 * requests the courses for a window around that month. Its callback stores each day's courses in
 * hashMap, marks those days on the calendar and refreshes the list for lastSelectDate. Selecting a
 * day only reads from hashMap, while a month change fetches a new window. Course actions from the
 * adapter and the two tabs open pages under the user's H5 host, and a separate request can show a
 * roll-call reminder dialog.
 */
package com.easy.course.ui.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.course.R;
import com.easy.course.adapter.CourseTablesAdapter;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.CourseInfo;
import com.easy.course.entity.RollCallRemindCourseInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.CourseDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.utils.statusbar.Eyes;
import com.easy.course.widget.ShadowDrawable;
import com.easy.course.widget.dialog.RollCallDialog;
import com.easy.course.widget.picker.CustomDatePicker;
import com.easy.course.widget.picker.DateFormatUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 课表
 */
public class CourseAc extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener
        , CalendarView.OnMonthChangeListener, CalendarView.OnCalendarInterceptListener, CourseTablesAdapter.CourseActionListener {
    @BindView(R.id.teaching_plan_tv)
    TextView teachingPlanTv;
    @BindView(R.id.homework_tv)
    TextView homeworkTv;
    @BindView(R.id.course_time_lv)
    ListView courseTimeLv;
    @BindView(R.id.layout_tap)
    LinearLayout layoutTap;
    @BindView(R.id.select_date_tv)
    TextView selectDateTv;
    @BindView(R.id.today_tv)
    TextView mTextCurrentDay;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.layout_course_empty)
    RelativeLayout layoutCourseEmpty;
    @BindView(R.id.expand_tv)
    TextView expandTv;


    /**
     * Courses per day from the latest fetch, keyed by the date string exactly as the server sent
     * it. Each getCourseList call replaces it with an empty map, so lookups made before the
     * response arrives find nothing.
     */
    private HashMap<String,List<CourseInfo>> hashMap;
    /**
     * The one list instance the adapter shows. getSelectDayCourse clears and refills it in place
     * rather than replacing it.
     */
    private List<CourseInfo> courseInfos;
    private CourseTablesAdapter courseTablesAdapter;
    private CustomDatePicker mDatePicker;

    /**
     * Used both to parse the argument of getCourseList and to format the query bounds and today's
     * date, so all of them share the zero-padded year-month-day form.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式
    /**
     * The day whose courses the list shows. The fetch callback and onActivityResult both read it,
     * and it stays empty until startInvoke sets it to today.
     */
    private String lastSelectDate="";
    @Override
    protected int getLayoutResId() {
        return R.layout.ac_course;
    }

    /**
     * The list and adapter are set up before the calendar, so courseInfos and the adapter already
     * exist if scrolling the calendar reports a selection.
     */
    @Override
    protected void initWidget() {
        Eyes.translucentStatusBar(this);
        hideToolbar();
        setShadow();
        footerSetting.setFooterSelected(Constants.FooterMenu.course);
        initCourseTables();
        initCalendar();
    }


    private void initCalendar() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        // Zero-pads the month, so month 3 shows as "YYYY.03" and month 11 as "YYYY.11".
        // onViewClicked later turns this text back into a date for the picker.
        selectDateTv.setText(String.format("%s.%s", mCalendarView.getCurYear(), mCalendarView.getCurMonth() < 10 ? "0" + mCalendarView.getCurMonth() : mCalendarView.getCurMonth()));
        mTextCurrentDay.setText("今");
        // Hidden because the calendar opens on the current day. onCalendarSelect shows it again
        // whenever another day is selected.
        mTextCurrentDay.setVisibility(View.GONE);
        initDatePicker();
        // Runs after every layout pass, so the label follows the calendar's expanded or collapsed
        // state whether the change came from the button or from dragging the calendar.
        mCalendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                expandTv.setSelected(mCalendarLayout.isExpand());
                expandTv.setText(mCalendarLayout.isExpand() ? "上拉隐藏" : "下拉展开");
            }
        });
        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
    }

    private void setShadow() {
        ShadowDrawable build = new ShadowDrawable.Builder()
                .setShapeRadius(5)
                .setShadowColor(Color.parseColor("#7FDCFBFF"))
                .setBgColor(Color.WHITE)
                .setShadowRadius(5)
                .setOffsetX(5)
                .setOffsetY(5)
                .builder();
        layoutTap.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(layoutTap, build);
    }


    /**
     * The adapter receives the same list object held in courseInfos, so later in-place edits reach
     * it. setDataList here passes that same instance once more.
     */
    private void initCourseTables() {
        courseInfos=new ArrayList<>();
        courseTablesAdapter=new CourseTablesAdapter(this,courseInfos);
        courseTablesAdapter.setCourseActionListener(this);
        courseTablesAdapter.setDataList(courseInfos);
        courseTimeLv.setAdapter(courseTablesAdapter);
    }

    /**
     * Today is stored before the fetch so the fetch callback shows today's courses. The roll-call
     * reminder is requested separately and does not depend on the course data.
     */
    @Override
    protected void startInvoke() {
        lastSelectDate=sf.format(new Date());
        getCourseList(lastSelectDate);
        getRollCallRemindCourse();
    }

    /**
     * 启动课表页面
     *
     * @param mContext 上下文
     */
    public static void goCourseAc(Context mContext) {
        // mContext must be an Activity, because the cast below throws ClassCastException
        // otherwise. Passing (0, 0) to overridePendingTransition opens the page with no transition
        // animation.
        Intent intent = new Intent(mContext, CourseAc.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    @OnClick({R.id.teaching_plan_tv, R.id.homework_tv, R.id.select_date_tv, R.id.today_tv, R.id.expand_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.expand_tv:
                // When expanded, the calendar shrinks, otherwise it expands. The label text is not
                // set here; the layout listener from initCalendar updates it.
                if (mCalendarLayout.isExpand()) {
                    mCalendarLayout.shrink();
                    return;
                }
                mCalendarLayout.expand();
                break;
            case R.id.homework_tv:
                // Dereferences the logged-in user's info, so a user must be logged in when this
                // tab is tapped.
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/homework", getResources().getString(R.string.homework));
                break;
            case R.id.select_date_tv:
                // Turns the header "YYYY.MM" back into "YYYY-MM-01", for example "YYYY.03" becomes
                // "YYYY-03-01", and passes it to the picker as its starting value.
                String old = selectDateTv.getText().toString().replace(".", "-") + "-01";
                mDatePicker.show(old);
                break;
            case R.id.teaching_plan_tv:
                 WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/teachplan", getResources().getString(R.string.teaching_plan));
                break;
            case R.id.today_tv:
                mCalendarView.scrollToCurrent();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a calendar-library day from a "yyyy-MM-dd" key. It returns null unless the key splits
     * into exactly three parts. Leading zeros parse normally, so "03" gives 3, but a non-numeric
     * part makes Integer.valueOf throw.
     */
    private Calendar getSchemeCalendar(String date) {
        String[] split = date.split("-");
        if (split==null||split.length!=3)return null;
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.valueOf(split[0]));
        calendar.setMonth(Integer.valueOf(split[1]));
        calendar.setDay(Integer.valueOf(split[2]));
        return calendar;
    }

    /**
     * 根据mounth获取课表
     *
     * @param mounth
     */
    private void getCourseList(String mounth) {
        // 清空标记
        mCalendarView.clearSchemeDate();
        // A new empty map is created before the request. Any getSelectDayCourse call before the
        // response arrives therefore shows an empty list.
        hashMap=new HashMap<>();
        Date date = new Date();
        // An unparsable argument falls back to today. onMonthChange passes an unpadded month such
        // as "YYYY-3-01", which the lenient SimpleDateFormat still accepts.
        try {
            date=sf.parse(mounth);
        }catch (Exception e){
            date=new Date();
        }
        String startCurrent="";
        String endCurrent="";
        //查询范围：本月1号前6天至下月6号
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // For any day in March, setting day 1 and then subtracting 6 gives the 23rd or 24th of
        // February, depending on the length of February.
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.add(cal.DATE,-6);

        startCurrent=sf.format(cal.getTime());
        // A fresh instance is used so the end bound is computed from the parsed date, not from the
        // shifted start.
        cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // Setting day 6 before adding the month avoids end-of-month clamping: for any day in March
        // the result is the 6th of April, and for January 31 it is the 6th of February.
        cal.set(java.util.Calendar.DAY_OF_MONTH, 6);
        cal.add(cal.MONTH, 1);
        endCurrent=sf.format(cal.getTime());

        Log.i("date:", "starDate:" + startCurrent + " endDate:" + endCurrent);
        CourseDao.getInstance().getTimeCourseList(
                LoginManager.getInstance().getUserInfo().getUid() + "", startCurrent, endCurrent,
                new ResCallBack<BaseBean<HashMap>>(this) {
                    @Override
                    public void onCall(BaseBean<HashMap> respones, Call call, Response response) throws JSONException {
                        // If the response or its data is null, hashMap stays empty, the calendar
                        // stays unmarked and the list is not refreshed.
                        if (respones == null || respones.getData() == null) {
                            return;
                        }
                        // The data arrives as raw maps and lists, so each day's value still has to
                        // be converted into CourseInfo objects below.
                        HashMap<String, List> courses = respones.getData();
                        // dayCourses.get(i) is paired with keys.get(i). This relies on values() and
                        // keySet() of the unchanged map iterating in the same order.
                        List dayCourses = new ArrayList<>(courses.values());  // 每天的课程
                        List keys = new ArrayList<>(courses.keySet());        // 所有日期
                        Map<String, Calendar> calendars = new HashMap<>();
                        for (int i = 0; i < keys.size(); i++) {
                            String key = (String) keys.get(i);
                            Log.i("courselist:","key:"+key);
                            //跳过空日期
                            if (TextUtils.isEmpty(key)) continue;

                            // Each day's untyped list is written back to JSON and read again with
                            // a TypeToken to get typed CourseInfo objects. A GsonBuilder is
                            // created for every key.
                            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                            String courseJson = gson.toJson(dayCourses.get(i));
                            List<CourseInfo> courseList = new Gson().fromJson(courseJson, new TypeToken<List<CourseInfo>>() {
                            }.getType());
                            // Stored under the raw key. A day is found later only if the server's
                            // key matches the zero-padded form that onCalendarSelect builds.
                            hashMap.put(key,courseList);
                            Calendar scheme = getSchemeCalendar(key);
                            // A key that is not three dash-separated parts keeps its courses in
                            // hashMap but gets no mark on the calendar.
                            if (scheme == null) continue;
                            Log.i("courselist:",scheme.toString());
                            calendars.put(scheme.toString(),scheme);
                            mCalendarView.addSchemeDate(scheme);

                        }
                        // Runs after every day is stored, so a day selected while the request was
                        // running is shown with the new data.
                        getSelectDayCourse(lastSelectDate);
                    }
                });
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The "今" button appears only while a day other than today is selected.
        mTextCurrentDay.setVisibility(calendar.isCurrentDay() ? View.GONE : View.VISIBLE);
        selectDateTv.setText(String.format("%s.%s", calendar.getYear(), calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth()));
        // Zero-pads the month and day, so month 3 day 7 gives "YYYY-03-07" to match the hashMap
        // keys. Selecting a day only reads stored data and sends no request.
        String selectDay=String.format("%s-%s-%s", calendar.getYear(), calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth(),calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay());
        getSelectDayCourse(selectDay);

    }

    private void getSelectDayCourse(String selectDay) {
        // When hashMap is null, nothing is added and lastSelectDate is left unchanged. Otherwise
        // lastSelectDate is updated even for a day with no courses.
        courseInfos.clear();
            if (hashMap!=null){
            lastSelectDate=selectDay;
            if(hashMap.get(selectDay)!=null){
                courseInfos.addAll(hashMap.get(selectDay));
            }}
            // Exactly one of the list and the empty-state view is visible: the list when there are
            // courses, the empty view when there are none.
            if (courseInfos.size()>0){
                courseTimeLv.setVisibility(View.VISIBLE);
                layoutCourseEmpty.setVisibility(View.GONE);
            }else {
                courseTimeLv.setVisibility(View.GONE);
                layoutCourseEmpty.setVisibility(View.VISIBLE);
            }
            // notifyDataSetChanged is needed because courseInfos was changed in place, not
            // replaced.
            courseTablesAdapter.setDataList(courseInfos);
            courseTablesAdapter.notifyDataSetChanged();

    }


    @Override
    public void onYearChange(int year) {

    }

    /**
     * 月份改变事件
     *
     * @param year  年份
     * @param month 月份
     */
    @Override
    public void onMonthChange(int year, int month) {
        Log.e("onMonthChange", " -- " + year + "  --  " + month);
        // The button is shown on every month change, even back to the current month. A later
        // selection of today hides it again.
        mTextCurrentDay.setVisibility(View.VISIBLE);
        selectDateTv.setText(String.format("%s.%s", year, month < 10 ? "0" + month : month));
        // Reloads the month passed in; the selection of the new month is reported after this.
        getCourseList(year + "-" + month + "-01");
    }


    /**
     * The picker is set to choose a date only, with no time. Its callback splits the result on
     * dashes, uses the first two parts as year and month, and scrolls the calendar to day 1 of
     * that month.
     */
    private void initDatePicker() {
        long beginTimestamp = DateFormatUtils.str2Long("2010-01-01", false);
        long endTimestamp = DateFormatUtils.str2Long("2055-12-31", false);
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String date = DateFormatUtils.long2Str(timestamp, false);
                String[] split = date.split("-");
                selectDateTv.setText(split[0] + "." + split[1]);
                mCalendarView.scrollToCalendar(Integer.valueOf(split[0]), Integer.valueOf(split[1]), 1);
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(true);
        mDatePicker.setCanShowAnim(true);
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Returning false means no day is intercepted, so onCalendarInterceptClick has nothing to
     * handle.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onCourseLook(CourseInfo courseInfo, int position) {
        Log.i("Course_h5:","去调课:"+LoginManager.getInstance().getUserInfo().getH5Host() + "/adjustCourse"+"/"+courseInfo.getId());
       // Opens the course-adjust page, with the course id added as the last path segment.
       WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/adjustCourse"+"/"+courseInfo.getId(), "调课");
    }

    @Override
    public void onCourseRollCall(CourseInfo courseInfo, int position) {
        // Builds "/rollCall/companyId/classId/courseId/status/name". The values are joined with
        // "/" exactly as they are, with no URL encoding.
        StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("/rollCall")
                .append("/")
                 .append(courseInfo.getCompanyId())   //cid
                .append("/")
                 .append(courseInfo.getClassId())    //classId
                .append("/")
                 .append(courseInfo.getId())   //courseId
                .append("/")
                 .append(courseInfo.getRollCallStatus()) //是否签到
                .append("/")
                .append(courseInfo.getCourseName());
        Log.i("Course_h5:","点名:"+LoginManager.getInstance().getUserInfo().getH5Host()+stringBuilder.toString());
         WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()+stringBuilder.toString(),"点名");
    }

    @Override
    public void onCourseComment(CourseInfo courseInfo, int position) {
        StringBuilder builder = new StringBuilder();
        // Builds "/classComment/courseId/name" for the list of homework comments on this course.
        builder.append("/classComment").append("/")
                .append(courseInfo.getId()).append("/")
                .append(courseInfo.getCourseName());
        Log.i("Course_h5:","作业点评列表:"+LoginManager.getInstance().getUserInfo().getH5Host()+builder.toString());
         WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()+builder.toString(),"作业点评列表");
    }

    @Override
    public void onCourseCommentDetail(CourseInfo courseInfo, int position) {
        StringBuilder builder = new StringBuilder();
        // Uses the opus comment id here, not the course id, followed by the course name.
        builder.append("/courseOpusDetail").append("/")
                .append(courseInfo.getOpusCommentId()).append("/")
                 .append(courseInfo.getCourseName());
        Log.i("Course_h5:","查看点评:"+LoginManager.getInstance().getUserInfo().getH5Host()+builder.toString());
        WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()+builder.toString(),"老师点评");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result reloads the range around the selected day, whatever the request or
        // result code, so its list is shown again.
        getCourseList(lastSelectDate);

    }

    /**
     * The rollCallNow listener builds the same path shape as onCourseRollCall, taking its values
     * from the reminder's fields.
     */
    private void showRollCallCourseDialog(final RollCallRemindCourseInfo courseInfo) {
        final RollCallDialog rollCallDialog = new RollCallDialog(this,courseInfo);
        rollCallDialog.setViewClickListener(new RollCallDialog.ViewClickListener() {
            @Override
            public void rollCallNow(RollCallRemindCourseInfo rollCallRemindCourseInfo) {
                String cid=rollCallRemindCourseInfo.getCid();
                String classId=rollCallRemindCourseInfo.getClassId();
                String courseId=rollCallRemindCourseInfo.getCourseId();
                String isRollCall=rollCallRemindCourseInfo.getRollCallStatus();
                String courseName=rollCallRemindCourseInfo.getCourseName();

                // The dialog stays open after opening the page.
                WVDSBridgeInvoke.go(CourseAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + "/rollCall" + "/" + cid + "/" + classId + "/" + courseId + "/" + isRollCall + "/" + courseName, "点名");
            }

            @Override
            public void noAlert(RollCallRemindCourseInfo rollCallRemindCourseInfo) {
                // Asks the server to stop today's reminder for this course, then closes the dialog
                // without waiting for the reply.
                cancelRollCallRemindToday(rollCallRemindCourseInfo.getCid(),rollCallRemindCourseInfo.getCourseId());
                rollCallDialog.dismiss();
            }

        });
        rollCallDialog.show();

    }

    private void getRollCallRemindCourse() {

        CourseDao.getInstance().getNotRollCallRemind(new ResCallBack<BaseBean<RollCallRemindCourseInfo>>(this) {
            @Override
            public void onCall(BaseBean<RollCallRemindCourseInfo> respones, Call call, Response response) throws JSONException {
                // The dialog is shown only when the code is 0, data is present and its isRemind
                // flag is set.
                if (respones.getCode()==0&& respones.getData()!=null&&respones.getData().isRemind()){
                    showRollCallCourseDialog(respones.getData());
                }
            }
        });
    }

    private void cancelRollCallRemindToday(String cid,String courseId) {
        // Nothing on screen depends on the reply, since noAlert dismisses the dialog right after
        // calling this.
        CourseDao.getInstance().cancelRollCallRemindToday(cid,courseId,new ResCallBack<BaseBean<String>>(this) {
            @Override
            public void onCall(BaseBean<String> respones, Call call, Response response) throws JSONException {
                if (respones.getCode()==0){
                    String  data=respones.getData();

                }
            }
        });
    }

}
