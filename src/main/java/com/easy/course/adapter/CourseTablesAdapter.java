/*
 * Fills a course timetable row from a CourseInfo, with different controls for teachers and
 * students. Teacher rows show an adjust arrow, a roll-call button and a homework-review button,
 * each according to string status codes. Student rows show at most one button, for reading a
 * review. Every button passes the row's CourseInfo and position to the CourseActionListener set
 * through setCourseActionListener, and does nothing while no listener is set.
 */
package com.easy.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.adapter.base.BaseSuperAdapter;
import com.easy.course.entity.CourseInfo;

import java.util.List;

public class CourseTablesAdapter extends BaseSuperAdapter<CourseInfo> {
    private Context mContext;
    private boolean isChangeClass;
    private CourseActionListener courseActionListener;

    public boolean isChangeClass() {
        return isChangeClass;
    }

    public void setChangeClass(boolean changeClass) {
        isChangeClass = changeClass;
    }

    public CourseTablesAdapter(Activity activity, List<CourseInfo> dataList) {
        super(activity, dataList);
        this.mContext = activity;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setItemData(final int position, final CourseInfo courseInfo, Object holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Joins the start and end times with a hyphen; for example, "08:00" and "09:30" give
        // "08:00-09:30".
        viewHolder.courseTimeTv.setText(courseInfo.getCourseBeginTime()+"-"+courseInfo.getCourseEndTime());
        viewHolder.courseClassTv.setText(courseInfo.getCourseName());
        viewHolder.courseTeachersTv.setText("老师："+courseInfo.getTeacherNames());
        // isTeacher decides the layout of the whole row. The student-only button is hidden first,
        // so teacher rows never show it.
        if (courseInfo.isTeacher()){//老师查看
            viewHolder.lookCourseHomeworkComments.setVisibility(View.GONE);
//            0:未开始 1：进行中 2：已结束
            if ("0".equals(courseInfo.getCourseStatus())){//未开始
                viewHolder.courseClassArrow.setVisibility(View.VISIBLE);
                viewHolder.courseClassArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseActionListener!=null){
                            courseActionListener.onCourseLook(courseInfo,position);
                        }
                    }
                });
            }else{
                viewHolder.courseClassArrow.setVisibility(View.GONE);
            }
            viewHolder.courseRollCall.setVisibility(View.VISIBLE);
            // With status "0" the label is made unclickable, so a listener left from an earlier
            // bind of this view cannot fire.
            if ("0".equals(courseInfo.getRollCallStatus())){//未点名
                viewHolder.courseRollCall.setText("未点名");
                viewHolder.courseRollCall.setSelected(false);
                viewHolder.courseRollCall.setClickable(false);
            }else if ("1".equals(courseInfo.getRollCallStatus())||"2".equals(courseInfo.getRollCallStatus())){
                viewHolder.courseRollCall.setSelected("2".equals(courseInfo.getRollCallStatus()));
                viewHolder.courseRollCall.setClickable(true);
                viewHolder.courseRollCall.setText("2".equals(courseInfo.getRollCallStatus())?"点名":"已点名("+courseInfo.getActualStuCount()+"/"+courseInfo.getPlanStuCount()+")");
                viewHolder.courseRollCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseActionListener!=null){
                            courseActionListener.onCourseRollCall(courseInfo,position);
                        }
                    }
                });
            }else{
                // Any other roll-call code, including null, hides the button.
                viewHolder.courseRollCall.setVisibility(View.GONE);
            }
            // Status "0" falls to the else branch, so a course that has not started has no review
            // button.
            if ("1".equals(courseInfo.getCourseStatus())||"2".equals(courseInfo.getCourseStatus())){//进行中和已过期操作
                viewHolder.courseHomeworkComments.setVisibility(View.VISIBLE);
                // The count is parsed as a double and then truncated, so "3.0" counts as 3, and a
                // null or non-numeric count throws. Zero shows the selected review prompt. Any
                // other value shows the raw text; for example, "3.0" with a plan of "20" gives
                // "已点评(3.0/20)".
                if (Double.valueOf(courseInfo.getOpusHomeworkCount()).intValue()==0){
                    viewHolder.courseHomeworkComments.setSelected(true);
                    viewHolder.courseHomeworkComments.setText("课堂作品点评");
                }else{
                    viewHolder.courseHomeworkComments.setSelected(false);
                    viewHolder.courseHomeworkComments.setText("已点评("+courseInfo.getOpusHomeworkCount()+"/"+courseInfo.getPlanStuCount()+")");
                }
                viewHolder.courseHomeworkComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseActionListener!=null){
                            courseActionListener.onCourseComment(courseInfo,position);
                        }
                    }
                });
            }else{
                viewHolder.courseHomeworkComments.setVisibility(View.GONE);
            }
        }else{//学生查看
            // Student rows never show the adjust arrow, the roll-call or commenting buttons.
            viewHolder.courseClassArrow.setVisibility(View.GONE);
            viewHolder.courseRollCall.setVisibility(View.GONE);
            viewHolder.courseHomeworkComments.setVisibility(View.GONE);
            // The comment id is parsed the same way. "12" shows the view-review button, while "0",
            // a negative id or "0.5" (truncated to 0) hides it. A null or non-numeric id throws.
            if (Double.valueOf(courseInfo.getOpusCommentId()).intValue()>0){//查看
                viewHolder.lookCourseHomeworkComments.setVisibility(View.VISIBLE);
                viewHolder.lookCourseHomeworkComments.setSelected(true);
                viewHolder.lookCourseHomeworkComments.setText("查看点评");
                viewHolder.lookCourseHomeworkComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseActionListener!=null){
                            courseActionListener.onCourseCommentDetail(courseInfo,position);
                        }
                    }
                });
            }else{//不显示
                viewHolder.lookCourseHomeworkComments.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Converts a weekday list to Chinese numerals one digit at a time, so "1,3,7" becomes "一、三、日".
     * Because each digit is replaced on its own, "10" would become "一0".
     */
    private String numberToTxt(String week){
        return week.replace("1","一").replace("2","二")
                .replace("3","三").replace("4","四")
                .replace("5","五").replace("6","六")
                .replace("7","日").replace(",","、");
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_time_course;
    }
    /**
     * Replaces any earlier listener. Passing null turns every button click in the rows into a
     * no-op.
     */
    public void setCourseActionListener(CourseActionListener courseActionListener){
        this.courseActionListener = courseActionListener;
    }
    static class ViewHolder {
        @BindView(R.id.course_time_tv)
        TextView courseTimeTv;
        @BindView(R.id.course_loop_tv)
        TextView courseLoopTv;
        @BindView(R.id.course_class_tv)
        TextView courseClassTv;
        @BindView(R.id.course_class_arrow)
        ImageView courseClassArrow;
        @BindView(R.id.course_teachers_tv)
        TextView courseTeachersTv;
        @BindView(R.id.course_roll_call)
        TextView courseRollCall;
        @BindView(R.id.course_homework_comments)
        TextView courseHomeworkComments;
        @BindView(R.id.look_course_homework_comments)
        TextView lookCourseHomeworkComments;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Callbacks for the row buttons: onCourseLook for the arrow, onCourseRollCall for roll call,
     * onCourseComment for the teacher's review button and onCourseCommentDetail for the student's
     * view-review button.
     */
    public interface CourseActionListener{
        void onCourseLook(CourseInfo courseInfo,int position);
        void onCourseRollCall(CourseInfo courseInfo,int position);
        void onCourseComment(CourseInfo courseInfo,int position);
        void onCourseCommentDetail(CourseInfo courseInfo,int position);
    }
}
