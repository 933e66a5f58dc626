/*
 * Home screen that loads a per-school home feed, flattens it into a mixed list shown in a
 * four-column grid, and lets the user switch the active school from a drop-down. initWidget wires
 * pull-to-refresh, fills the school list from the stored user info, fetches the feed, signs into
 * the TUIKit chat kit when no IM user is logged in, and prepares a brand-specific push token. Each
 * successful fetch goes through initData, which rebuilds the adapter and the scroll listener. That
 * listener accumulates totalScroll, which drives the back-to-top button and moveTopImageView.
 * Picking another school updates and saves the user info, then fetches the feed again.
 */
package com.easy.course.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dlong.rep.dlpopwindow.DLPopItem;
import com.dlong.rep.dlpopwindow.DLPopupWindow;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.HomeInitBean;
import com.easy.course.entity.UserInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.HomeDao;
import com.easy.course.service.TaskService;
import com.easy.course.tim.agent.HMSAgent;
import com.easy.course.tim.agent.common.handler.ConnectHandler;
import com.easy.course.tim.agent.push.handler.GetTokenHandler;
import com.easy.course.tim.thirdpush.ThirdPushTokenMgr;
import com.easy.course.tim.utils.APPLog;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.utils.MsgEvent;
import com.easy.course.utils.ScreenSizeUtils;
import com.easy.course.utils.WebHelper;
import com.easy.course.utils.statusbar.Eyes;
import com.easy.course.widget.dialog.NormalDialog;
import com.easy.course.widget.multirecycleview.MultiRecycleViewAdapter;
import com.easy.course.widget.multirecycleview.model.Item;
import com.easy.course.widget.multirecycleview.model.ItemBanner;
import com.easy.course.widget.multirecycleview.model.ItemCourseGoods;
import com.easy.course.widget.multirecycleview.model.ItemSubjectMenu;
import com.easy.course.widget.multirecycleview.model.ItemTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 主界面
 */
public class AppHomeActivity extends BaseActivity {
    @BindView(R.id.current_school_tv)
    TextView currentSchoolTv;
    @BindView(R.id.current_school_arrow_tv)
    TextView currentSchoolArrowTv;
    @BindView(R.id.home_search_iv)
    ImageView homeSearchIv;
    @BindView(R.id.shopping_cart_iv)
    ImageView shoppingCartIv;
    @BindView(R.id.back_top_iv)
    ImageView backTopIv;
    @BindView(R.id.home_recycleview)
    RecyclerView homeRecycleview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;                //刷新

    @BindView(R.id.top_bg_iv)
    ImageView topBgIv;

    @BindView(R.id.home_head_view)
    View homeHeadView;

    /**
     * Recreated on every successful load in initData rather than updated in place.
     */
    private MultiRecycleViewAdapter adapter;
    /**
     * Flat list backing the adapter, built in order: banner, then one entry per named channel,
     * then for each goods group a title bar followed by its goods; cleared at the start of each
     * load.
     */
    private List<Item> mItemList = new ArrayList<>();
    private DLPopupWindow popupWindow;
    /**
     * Pop-up rows, one per school in the user's cmpInfo list and in the same order, so a row index
     * is also an index into that list.
     */
    private List<DLPopItem> mList = new ArrayList<>();
    /**
     * Index of the school marked active; stays 0 if none is active.
     */
    private int selectIndex = 0;
    /**
     * Path appended to the H5 host when the cart icon is tapped; taken from the last successfully
     * loaded feed.
     */
    private String shoppingCartLink;
    private final String TAG = AppHomeActivity.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_home;
    }

    /**
     * initSchools and getHomeInitData read getUserInfo without a null check, so user info must
     * already be stored when this runs; the refresh listener is set before the first fetch.
     */
    @Override
    protected void initWidget() {
        hideToolbar();
        Eyes.translucentStatusBar(this);
        footerSetting.setFooterSelected(Constants.FooterMenu.home);

        // Only pull-down refresh is used; the feed is loaded in one request with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull re-runs the full load; the callback calls finishRefresh on both success
                // and error, which ends the spinner.
                getHomeInitData();
            }
        });
        dialog = new NormalDialog(this);
        initSchools();
        getHomeInitData();

        // Runs independently of the feed request; nothing here waits for its result.
        imLogin();

        // top is read once here and only appears in the scroll log.
        top = homeRecycleview.getTop();

        prepareThirdPushToken();
    }

    /**
     * Signs into the chat kit with the stored uid and IM token only when the IM manager reports no
     * logged-in user, user info exists, and both values are non-empty; success and failure
     * callbacks do nothing.
     */
    private void imLogin() {
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (!TextUtils.isEmpty(loginUser)) {
            return;
        }

        if (LoginManager.getInstance() == null) {
            return;
        }

        if (LoginManager.getInstance().getUserInfo() == null) {
            return;
        }

        String uidString = String.valueOf(LoginManager.getInstance().getUserInfo().getUid());
        if (uidString.equals(loginUser)) {
            return;
        }

        String sign = LoginManager.getInstance().getUserInfo().getImToken();
        if (TextUtils.isEmpty(uidString) || TextUtils.isEmpty(sign)) {
            return;
        }

        TUIKit.login(uidString, sign, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
            }
        });
    }

    /**
     * Rebuilds the grid from a fetched feed. Example: a feed with a banner, 3 named channels and
     * one group of 2 goods yields 1 + 3 + 1 + 2 = 7 items. Each goods item is stamped with its
     * group's layout value before being added.
     */
    private void initData(HomeInitBean bean) {
        mItemList.clear();
        shoppingCartLink = bean.getShoppingCartLink();
        ItemBanner itemBanner = null;
        if (bean.getBanner() != null) {
            itemBanner = new ItemBanner();
            itemBanner.setBanner(bean.getBanner());
            mItemList.add(itemBanner);
        }


        if (bean.getChannel() != null) {
            List<ItemSubjectMenu.SubjectMenuInfo> channelList = bean.getChannel();
            for (ItemSubjectMenu.SubjectMenuInfo info : channelList) {
                // Channels without a name are dropped, so they never get a grid cell.
                if (TextUtils.isEmpty(info.getName())) {
                    continue;
                }

                ItemSubjectMenu itemSubject = new ItemSubjectMenu();
                itemSubject.setChannel(info);
                mItemList.add(itemSubject);
            }
        }

        if (bean.getShoplist() != null) {
            ItemTitleBar itemTitleBar = null;
            List<HomeInitBean.GoodsList> goodsLists = bean.getShoplist();
            for (HomeInitBean.GoodsList goodsList : goodsLists) {
                itemTitleBar = new ItemTitleBar(goodsList.getTitle(), goodsList.getMore());
                mItemList.add(itemTitleBar);
                // A group with null items still contributes its title bar.
                if (goodsList.getItems() != null) {
                    for (ItemCourseGoods goods : goodsList.getItems()) {
                        goods.setLayout(goodsList.getLayout());
                        mItemList.add(goods);

                    }
                }
            }

        }
        // The adapter is given the layout manager through setSpanCount before the manager is
        // attached to the view.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        adapter = new MultiRecycleViewAdapter(this, mItemList);
        adapter.setSpanCount(mLayoutManager);
        homeRecycleview.setLayoutManager(mLayoutManager);
        homeRecycleview.setAdapter(adapter);
        // The new list starts at the top; its layout reports a scroll of 0, which then resets the
        // back-to-top button and the header.
        totalScroll = 0;

        // setOnScrollListener replaces the listener from the previous load, so only one listener
        // ever updates totalScroll.
        homeRecycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy scroll down is + ,and scroll up is -
                totalScroll -= dy;
                // Past 200 px down, for example at -250, the back-to-top button shows; at -150 it
                // is hidden again.
                if (totalScroll < -200) {
                    backTopIv.setVisibility(View.VISIBLE);
                } else {
                    backTopIv.setVisibility(View.GONE);
                }
                Log.i("scroll:", "top:" + top + " scrollY:" + totalScroll);
                moveTopImageView(totalScroll);
            }
        });
    }

    /**
     * Shows the drop-down arrow only when there is more than one school, then fills the pop-up
     * rows and picks the selected index and label from the active school.
     */
    private void initSchools() {
        if (LoginManager.getInstance().getUserInfo().getCmpInfo().size() > 1) {
            currentSchoolArrowTv.setVisibility(View.VISIBLE);
        } else {
            currentSchoolArrowTv.setVisibility(View.INVISIBLE);
        }

        mList.clear();
        if (LoginManager.getInstance().getUserInfo().getCmpInfo() != null) {
            for (int i = 0; i < LoginManager.getInstance().getUserInfo().getCmpInfo().size(); i++) {
                UserInfo.CmpInfoEntity info = LoginManager.getInstance().getUserInfo().getCmpInfo().get(i);
                mList.add(new DLPopItem(info.getCname(), 0x1CACBE));
                // If several schools are active, the last one sets both selectIndex and the label.
                if (info.isActive()) {
                    selectIndex = i;
                    currentSchoolTv.setText(info.getCname());
                }
            }
        }
    }


    /**
     * CLEAR_TOP brings an existing home instance forward and closes the activities above it
     * instead of stacking a second home screen.
     */
    public static void goAppHomeAc(Context context) {
        Intent intent = new Intent(context, AppHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * One handler for every bound click. Both school views share one case, and the pop-up opens
     * only when there is more than one school.
     */
    @OnClick({R.id.current_school_tv, R.id.current_school_arrow_tv, R.id.home_search_iv, R.id.h5_test_tv,
            R.id.shopping_cart_iv, R.id.back_top_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.current_school_tv:
            case R.id.current_school_arrow_tv:
                if (LoginManager.getInstance().getUserInfo().getCmpInfo().size() > 1) {
                    popupWindow = new DLPopupWindow(this, mList, 3);
                    popupWindow.refreshList(mList, selectIndex);
                    int width = ScreenSizeUtils.getInstance(this).getScreenWidth();
                    // offsetRight is the gap from the arrow's right edge to the screen edge, minus
                    // 20dp. Passing it negated shifts the drop-down left. Example: width 1080,
                    // arrow right 900, 20dp = 60 px at density 3 gives offsetRight 120.
                    int offsetRight = width - currentSchoolArrowTv.getRight() - dip2px(this, 20);
                    popupWindow.showAsDropDown(currentSchoolArrowTv, -offsetRight, 0);
                    popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
                        @Override
                        public void OnClick(int index) {
                            currentSchoolTv.setText(mList.get(index).getText());
                            popupWindow.refreshList(mList, index);
                            // Re-picking the current school only updates the label and highlight.
                            // A different school moves the active flag, saves the user info, swaps
                            // the footer logo when one is set, and reloads the feed.
                            if (index != selectIndex) {
                                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                                userInfo.getCmpInfo().get(selectIndex).setActive(false);
                                userInfo.getCmpInfo().get(index).setActive(true);
                                // Must run before getHomeInitData, which reads the current
                                // school's cid for the request.
                                userInfo.setCurrentCmpInfo(userInfo.getCmpInfo().get(index));
                                LoginManager.getInstance().saveUserInfo(userInfo);
                                // Updated so the next pick clears the active flag on the right
                                // entry.
                                selectIndex = index;
                                if (!TextUtils.isEmpty(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getAppLogo())) {
                                    footerSetting.setAppLogo(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getAppLogo());
                                }
                                getHomeInitData();
                            }
                        }
                    });
                }
                break;
            case R.id.home_search_iv:
                // Opens a fixed path on the H5 host, passing the same title as the cart button.
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host() + "/test/demo", "购物车");
                break;
            case R.id.shopping_cart_iv:
                // Nothing happens until a loaded feed has supplied a non-empty cart link.
                if (!TextUtils.isEmpty(shoppingCartLink)) {
                    WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()
                            + shoppingCartLink, "购物车");
                }
                break;
            case R.id.h5_test_tv:
                HomeAc.goHomeAc(this);
                break;
            case R.id.back_top_iv:
                homeRecycleview.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }


    /**
     * Requests the feed for the current user and the school in getCurrentCmpInfo, sending both ids
     * as strings. The list is rebuilt only when the response is non-null with code 0; any other
     * code leaves the old list on screen. The refresh spinner is ended in every case.
     */
    private void getHomeInitData() {
        String cid = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "";
        String uid = LoginManager.getInstance().getUserInfo().getUid() + "";
        HomeDao.getInstance().getHomeList(uid, cid, new ResCallBack<BaseBean<HomeInitBean>>(this) {
            @Override
            public void onCall(BaseBean<HomeInitBean> homeInitBeanBaseBean, Call call, Response response) throws JSONException {
                refreshLayout.finishRefresh(true);
                if (homeInitBeanBaseBean != null && homeInitBeanBaseBean.getCode() == 0) {
                    initData(homeInitBeanBaseBean.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refreshLayout.finishRefresh(true);
            }
        });
    }

    /**
     * Converts dp to pixels, rounding half up: 20dp at density 2.625 gives 52.5, plus 0.5 is 53.0,
     * so the result is 53.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 监听返回按钮
     */
    private long mExitTime;

    /**
     * Back needs two presses within 2000 ms to quit. The first press shows a toast and stamps
     * mExitTime; a second one inside that window stops the task service, clears the web cache and
     * ends the process. Since mExitTime starts at 0, the first press always takes the toast
     * branch. The back key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {

                Toast.makeText(AppHomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                TaskService.stopService(this);
                WebHelper.clearCache();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    int top;
    /**
     * Negated vertical scroll accumulated since the last initData; more negative means further
     * down the list.
     */
    int totalScroll = 0;

    /**
     * Moves the background image with the list by setting its top margin to offset, and fades the
     * header in over the first 100 px scrolled. Example: offset -50 gives alpha 0.5; -100 gives 1;
     * -300 gives 3, which is clamped to 1. A positive offset gives a negative alpha, which neither
     * branch applies, so the header keeps its last alpha.
     */
    private void moveTopImageView(int offset) {
        Log.i("scroll:", "topBg:" + topBgIv.getTop());
        // The cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) topBgIv.getLayoutParams();
        Log.i("scroll:", "topBg:" + topBgIv.getTop() + " topMargin:" + lp.topMargin);
        lp.topMargin = offset;
        topBgIv.setLayoutParams(lp);


        int fadeHeight = 100;
        float alphaScale = ((float) offset) * -1 / fadeHeight;

        Log.i("scroll:", "offset:" + offset + " alpha:" + alphaScale);
        if (alphaScale >= 0 && alphaScale <= 1) {
            homeHeadView.setAlpha(alphaScale);
        }

        if (alphaScale > 1) {
            homeHeadView.setAlpha(1);
        }


    }


    private NormalDialog dialog;

    /**
     * Push setup, each branch gated on the device brand reported by IMFunc. On Huawei it connects
     * and requests a token, only logging the result codes. On Vivo it turns push on, and when the
     * state is 0 it stores the registration id and passes it to the IM SDK through
     * ThirdPushTokenMgr.
     */
    private void prepareThirdPushToken() {
        if (IMFunc.isBrandHuawei()) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.e("pushuser", "huawei push HMS connect end:" + rst);
                }
            });
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rtnCode) {
                    Log.e("pushuser", "huawei push get token result code: " + rtnCode);
                }
            });
        }

        if (IMFunc.isBrandVivo()) {
            PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        String regId = PushClient.getInstance(getApplicationContext()).getRegId();
                        APPLog.i(TAG, "vivopush open vivo push success regId = " + regId);
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        APPLog.i(TAG, "vivopush open vivo push fail state = " + state);
                    }
                }
            });
        }
    }

    @Override
    protected void startInvoke() {

    }

    /**
     * Delivery is already on the main thread, so runOnUiThread runs the body at once. Each event
     * opens its URL through WebHelper with the application context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(final MsgEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebHelper.instanceView(getApplicationContext(), event.getUrl());
            }
        });
    }
}
