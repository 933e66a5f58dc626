/*
 * Shows the signed-in user's profile page, which has a header, a function list that depends on the
 * role, and weekly school figures when the role is president. startInvoke builds one popup item
 * per role of the current company, finds the current role's index in selectIndex, and passes that
 * role to initFunctions. initFunctions switches the menu blocks and rebuilds the list adapter.
 * showChangeRole lets the user pick another role, saves it through LoginManager and calls
 * initFunctions again. onResume reloads the avatar and the password badge, and each shortcut opens
 * a web page whose URL is the user's H5 host plus a fixed path.
 */
package com.easy.course.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dlong.rep.dlpopwindow.DLPopItem;
import com.dlong.rep.dlpopwindow.DLPopupWindow;
import com.easy.course.R;
import com.easy.course.adapter.MyFunctionsAdapter;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.MyFunctionInfo;
import com.easy.course.entity.SchoolStatisticsDataInfo;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.LoginAc;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class MyAc extends BaseActivity {

    @BindView(R.id.my_head_iv)
    CircleImageView myHeadIv;
    @BindView(R.id.my_name_tv)
    TextView myNameTv;
    @BindView(R.id.my_role_iv)
    ImageView myRoleIv;
    @BindView(R.id.my_account_tv)
    TextView myAccountTv;
    @BindView(R.id.my_class_tv)
    TextView myClassTv;
    @BindView(R.id.my_collect_tv)
    TextView myCollectTv;
    @BindView(R.id.my_course_tv)
    TextView myCourseTv;
    @BindView(R.id.my_order_tv)
    TextView myOrderTv;
    @BindView(R.id.my_function_lv)
    ListView myFunctionLv;
    @BindView(R.id.go_exit_txt)
    TextView goExitTxt;
    @BindView(R.id.my_arrow_right_iv)
    ImageView myArrowRightIv;
    @BindView(R.id.layout_student_menu)
    RelativeLayout layoutStudentMenu;
    @BindView(R.id.layout_teacher_menu)
    RelativeLayout layoutTeacherMenu;
    @BindView(R.id.layout_my_top)
    LinearLayout layoutMyTop;
    @BindView(R.id.layout_schoolmaster_data)
    LinearLayout layoutSchoolMasterData;
    @BindView(R.id.school_logo_iv)
    ImageView schoolLogoIv;
    @BindView(R.id.school_name_tv)
    TextView schoolNameTv;
    @BindView(R.id.school_week_total_income_tv)
    TextView schoolWeekTotalIncomeTv;
    @BindView(R.id.school_week_class_income_tv)
    TextView schoolWeekClassIncomeTv;
    @BindView(R.id.school_week_total_pay_tv)
    TextView schoolWeekTotalPayTv;
    @BindView(R.id.school_week_total_sign_up_tv)
    TextView schoolWeekTotalSignUpTv;
    @BindView(R.id.school_week_total_teacher_tv)
    TextView schoolWeekTotalTeacherTv;
    @BindView(R.id.school_week_total_student_tv)
    TextView schoolWeekTotalStudentTv;
    @BindView(R.id.student_homework_comment_tv)
    TextView studentHomeworkCommentTv;
    @BindView(R.id.student_teach_plan_tv)
    TextView studentTeachPlanTv;
    @BindView(R.id.student_voice_notes_tv)
    TextView studentVoiceNotesTv;
    @BindView(R.id.update_red_point_tv)
    TextView updateRedPointTv;

    /**
     * Adapter and backing list are replaced together on every initFunctions call, so the item
     * click listener always reads from the current role's list.
     */
    private MyFunctionsAdapter functionsAdapter;
    private List<MyFunctionInfo> functionInfoList;
    private NormalDialog dialog;
    private boolean isTeacher = false;
    /**
     * Popup items, one per role and in the same order as the current company's role list, so a
     * popup position is also an index into that role list.
     */
    private List<DLPopItem> mList = new ArrayList<>();
    private DLPopupWindow popupWindow;
    /**
     * Index of the active role in the role list; used as the popup's highlighted item and to look
     * up the role string after a pick.
     */
    private int selectIndex = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my;
    }

    @Override
    protected void initWidget() {
        hideToolbar();
        // Marks the "my" tab as selected in the shared footer.
        footerSetting.setFooterSelected(Constants.FooterMenu.my);
        // One dialog instance is created here and reused by every exit confirmation.
        dialog = new NormalDialog(this);
    }


    @Override
    protected void startInvoke() {
        // When nobody is signed in, the screen only redirects to login and leaves every view and
        // field unfilled.
        if (LoginManager.getInstance().isLogin()) {
            myAccountTv.setText(getString(R.string.id, LoginManager.getInstance().getUserInfo().getMobile()));

            // 登录了，显示数据
            UserInfo.CmpInfoEntity currentCmpInfo = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo();
            // Items are appended without clearing, so this loop relies on running once per
            // activity instance.
            for (int i = 0; i < currentCmpInfo.getRoleList().size(); i++) {
                mList.add(new DLPopItem(getRoleDisplay(currentCmpInfo.getRoleList().get(i)), 0x1CACBE));
            }
            // The switch icon is shown only when there are at least two roles to choose between;
            // INVISIBLE rather than GONE keeps its space in the layout.
            myRoleIv.setVisibility(mList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            myNameTv.setText(currentCmpInfo.getUname());
            // The current role is expected to be in the role list. Its index drives both the
            // header icon and the first function list.
            selectIndex = currentCmpInfo.getRoleList().indexOf(currentCmpInfo.getCurrentRole());
            setChangeRoleImage(currentCmpInfo.getRoleList().get(selectIndex));
            initFunctions(currentCmpInfo.getRoleList().get(selectIndex));

        } else {
            LoginAc.goLoginAc(this);
        }
    }

    /**
     * Maps a role code to its Chinese label for the popup. Unknown codes get an empty label, so
     * they still take a slot and keep positions aligned with the role list.
     */
    private String getRoleDisplay(String role) {
        String display = "";
        switch (role) {
            case "teacher":
                display = "老师";
                break;
            case "seller":
                display = "销售";
                break;
            case "president":
                display = "校长";
                break;
            case "student":
                display = "学生";
                break;
            case "parent":
                display = "家长";
                break;
            default:
        }
        return display;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so an avatar or password change made elsewhere is
        // picked up without rebuilding the page.
        if (LoginManager.getInstance().isLogin()) {
            String avatar = LoginManager.getInstance().getUserInfo().getAvatar();
            // An empty avatar URL skips the image load, so the view keeps whatever it already
            // shows.
            if (!TextUtils.isEmpty(avatar)) {
                new Glide4Engine().loadUrlImage(MyAc.this, myHeadIv, avatar);
            }
            // The red point appears only while the account is flagged as having an unsafe
            // password.
            updateRedPointTv.setVisibility(LoginManager.getInstance().getUserInfo().isUnsafePwd() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a fresh list for the given role and sets which of the three menu blocks is visible.
     * Teacher and the parent/student branch use the tall background, and seller and president use
     * the small one.
     */
    private void initFunctions(String role) {
        functionInfoList = new ArrayList<>();
        if ("teacher".equals(role)) {
            layoutMyTop.setBackgroundResource(R.mipmap.my_bg);
            layoutTeacherMenu.setVisibility(View.VISIBLE);
            layoutStudentMenu.setVisibility(View.GONE);
            layoutSchoolMasterData.setVisibility(View.GONE);

            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_teacher_leave, "请假审批", true, "/leaveRecord"));
            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_teacher_collect, "我的收藏", "/my/collection"));

        } else if ("seller".equals(role)) {
            layoutMyTop.setBackgroundResource(R.mipmap.my_small_bg);
            layoutTeacherMenu.setVisibility(View.GONE);
            layoutStudentMenu.setVisibility(View.GONE);
            layoutSchoolMasterData.setVisibility(View.GONE);

            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_seller_pre_member, "潜在学员", true, "/latent"));
            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_teacher_collect, "我的收藏", "/my/collection"));

        } else if ("president".equals(role)) {
            layoutMyTop.setBackgroundResource(R.mipmap.my_small_bg);
            layoutTeacherMenu.setVisibility(View.GONE);
            layoutStudentMenu.setVisibility(View.GONE);
            layoutSchoolMasterData.setVisibility(View.VISIBLE);

            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_teach_data, "教务数据", "/schoolmaster/teacher/data"));

            // Only the president role shows the statistics block, so the request is made only here
            // and again on each switch back to president.
            getSchoolData();

        } else if ("parent|student".contains(role)) {
            layoutMyTop.setBackgroundResource(R.mipmap.my_bg);
            layoutTeacherMenu.setVisibility(View.GONE);
            layoutStudentMenu.setVisibility(View.VISIBLE);
            layoutSchoolMasterData.setVisibility(View.GONE);

            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_grow_up, "成长记录", "/my/growthline"));
            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_voice_notes, "语音笔记", "/resources/Voice/1"));
            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_leave, "请假记录", true, "/leaveRecord"));
            functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_feedback, "教学反馈", true, "/my/feedback"));

        }
        // Every role gets the system feedback entry last. A role that matches no branch gets only
        // this entry and keeps the previous layout visibility.
        functionInfoList.add(new MyFunctionInfo(R.mipmap.icon_feedback, "系统反馈", true, "/user/feedback"));

        functionsAdapter = new MyFunctionsAdapter(this, functionInfoList);
        myFunctionLv.setAdapter(functionsAdapter);

        myFunctionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyFunctionInfo item = (MyFunctionInfo) functionsAdapter.getItem(position);
                // Entries with an empty path are ignored; otherwise the relative path is appended
                // to the user's H5 host and opened with the entry name as the title.
                if (!TextUtils.isEmpty(item.getPath())) {
                    WVDSBridgeInvoke.go(MyAc.this, LoginManager.getInstance().getUserInfo().getH5Host() + item.getPath(), item.getName());
                }
            }
        });
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. Passing 0, 0 turns off
     * the transition animation.
     */
    public static void goMyAc(Context context) {
        Intent intent = new Intent(context, MyAc.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @OnClick({R.id.school_name_tv, R.id.my_role_iv, R.id.go_exit_txt, R.id.my_head_iv, R.id.my_arrow_right_iv, R.id.my_course_tv, R.id.my_order_tv, R.id.my_collect_tv,
            R.id.student_teach_plan_tv, R.id.student_voice_notes_tv, R.id.student_homework_comment_tv, R.id.my_center_rl})
    public void onViewClicked(View view) {

        // Web shortcuts all join the current H5 host with a fixed path. The head image and arrow
        // ids are bound here but have no case, so their clicks fall through with no action.
        switch (view.getId()) {
            case R.id.my_center_rl:
                MyCenterAc.goMyCenterAc(this);
                break;
            case R.id.student_voice_notes_tv:
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/resources/Voice/1", "语音笔记");
                break;
            case R.id.student_homework_comment_tv:
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/my/growthline", "作业点评");
                break;
            case R.id.student_teach_plan_tv:
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/teachplan", "教学计划");
                break;
            case R.id.my_course_tv:
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/my/course", "我的课程");
                break;
            case R.id.my_collect_tv:
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/my/collection", "我的收藏");
                break;
            case R.id.my_order_tv:
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/my/order", "我的订单");
                break;
            case R.id.go_exit_txt:
                // Login is cleared and the chat conversations are torn down before the login
                // screen opens, so nothing from the old session carries over.
                dialog.showConfirm("确认退出？", getResources().getString(R.string.cancel), getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                    @Override
                    public void selectResult(Boolean value) {
                        if (value) {
                            LoginManager.getInstance().clearLogin();
                            ConversationManagerKit.getInstance().destroyConversation();
                            LoginAc.goLoginAc(MyAc.this);
                        }
                    }
                });
                break;
            case R.id.my_role_iv:
                showChangeRole();
                break;
            case R.id.school_name_tv:
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/schoolmaster/income/statistic", "基础数据");
                break;
        }
    }

    private void showChangeRole() {
        // With fewer than two roles there is nothing to switch to, so no popup is shown.
        if (mList.size() < 2) {
            return;
        }
        popupWindow = new DLPopupWindow(this, mList, 3);
        // Highlights the role that is active now.
        popupWindow.refreshList(mList, selectIndex);
        popupWindow.showAsDropDown(myRoleIv, -20, 0);

        popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // The position is used directly as the role list index; this relies on mList being
                // built in the same order.
                selectIndex = position;
                popupWindow.refreshList(mList, position);
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                String role = userInfo.getCurrentCmpInfo().getRoleList().get(selectIndex);
                setChangeRoleImage(role);
                // Only the first company entry marked active gets the new role, and that entry
                // also becomes the current company info. If none is active, the stored current
                // company stays unchanged, but the screen still rebuilds for the picked role.
                for (int i = 0; i < userInfo.getCmpInfo().size(); i++) {
                    if (userInfo.getCmpInfo().get(i).isActive()) {
                        userInfo.getCmpInfo().get(i).setCurrentRole(role);
                        userInfo.setCurrentCmpInfo(userInfo.getCmpInfo().get(i));
                        break;
                    }
                }
                // Saves the updated user info so that LoginManager readers see the new role before
                // the function list is rebuilt.
                LoginManager.getInstance().saveUserInfo(userInfo);
                initFunctions(role);
            }
        });

    }

    /**
     * Only teacher, seller and president have icons; for any other role the icon keeps its
     * previous image.
     */
    private void setChangeRoleImage(String item) {
        switch (item) {
            case "teacher":
                myRoleIv.setImageResource(R.mipmap.icon_role_teacher);
                break;
            case "seller":
                myRoleIv.setImageResource(R.mipmap.icon_role_sale);
                break;
            case "president":
                myRoleIv.setImageResource(R.mipmap.icon_role_headmaster);
                break;
        }
    }

    private void getSchoolData() {
        // The company id is turned into a string by concatenation, and the "thisWeek" period asks
        // for this week's figures.
        UserDao.getInstance().getSchoolData(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "", "thisWeek", new ResCallBack<BaseBean<SchoolStatisticsDataInfo>>(this) {
            @Override
            public void onCall(BaseBean<SchoolStatisticsDataInfo> entity, Call call, Response response) throws JSONException {
                // Only a response with code 0 fills the block; a null entity or any other code
                // leaves the previous values on screen.
                if (entity != null && entity.getCode() == 0) {
                    SchoolStatisticsDataInfo data = entity.getData();
                    // The logo and school name come from the locally stored company info, not from
                    // the response; only the six counters come from the server data.
                    new Glide4Engine().loadUrlImage(MyAc.this, schoolLogoIv, LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCmpLogo());

                    schoolNameTv.setText(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCname());

                    // Each figure is turned into a string by concatenation and shown as-is, with
                    // no formatting or units.
                    schoolWeekTotalIncomeTv.setText(data.getAllIncome() + "");
                    schoolWeekClassIncomeTv.setText(data.getOfflineIncome() + "");
                    schoolWeekTotalPayTv.setText(data.getCostCourse() + "");
                    schoolWeekTotalSignUpTv.setText(data.getEnrollCount() + "");
                    schoolWeekTotalTeacherTv.setText(data.getTeacherCount() + "");
                    schoolWeekTotalStudentTv.setText(data.getStudentCount() + "");
                }
            }
        });
    }
}
