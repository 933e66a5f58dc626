/*
 * Shows the current school's course goods in a 4-column grid with pull-to-refresh and load-more.
 * startInvoke sets the listener and calls autoRefresh, which sets page to 1 and asks HomeDao for
 * the home list with the user's uid and cid. A response with code 0 reaches initData, which
 * flattens every group's items into mItemList and attaches a new adapter. The page counter, the
 * hasMore flag and mItemList are shared between the listener callbacks and initData. The clear
 * icon empties the search box and cancel closes the screen.
 */
package com.easy.course.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.HomeInitBean;
import com.easy.course.entity.UserInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.HomeDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.widget.multirecycleview.MultiRecycleViewAdapter;
import com.easy.course.widget.multirecycleview.model.Item;
import com.easy.course.widget.multirecycleview.model.ItemCourseGoods;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class SearchCourseActivity extends BaseActivity {
    @BindView(R.id.search_content_et)
    EditText searchContentEt;
    @BindView(R.id.clear_input_iv)
    ImageView clearInputIv;
    @BindView(R.id.search_cancel_tv)
    TextView searchCancelTv;
    @BindView(R.id.home_recycleview)
    RecyclerView homeRecycleview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list given to the adapter; it outlives each load, so later pages can be appended to
     * it.
     */
    private List<Item> mItemList = new ArrayList<>();
    /**
     * Stays 0 until the first refresh sets it to 1, and initData clears the list only when it
     * equals 1.
     */
    private int page = 0;
    private boolean hasMore; //是否有更多数据
    private MultiRecycleViewAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_course;
    }

    @Override
    protected void initWidget() {
        // Hides both the footer and the toolbar, so the search bar in the layout is the only
        // header.
        footerSetting.setVisible(View.GONE);
        toolbarUtil.setVisible(View.GONE);
    }

    public static void goToSearchCourseAc(Context context) {
        Intent intent = new Intent(context, SearchCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void startInvoke() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (hasMore) {
                    // Only advances the page counter when hasMore is set; no request is sent here,
                    // and the footer is closed at once as successful.
                    page = page + 1;
                }
                refreshlayout.finishLoadMore(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Setting page to 1 before fetching makes initData replace the list instead of
                // appending to it; for example, after three load-mores page is 4 and drops back to
                // 1, and the old items are cleared.
                page = 1;
                getHomeInitData();
            }
        });
        // autoRefresh fires onRefresh, so the first page loads as soon as the screen starts.
        refreshLayout.autoRefresh();
    }

    @OnClick({R.id.clear_input_iv, R.id.search_cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_input_iv:
                searchContentEt.setText("");
                break;
            case R.id.search_cancel_tv:
                finish();
                break;
        }
    }

    private void getHomeInitData() {
        // The courses of the current school, as on the home screen.
        String cid = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "";
        // Both ids come from the logged-in user's info, so that info and its current company info
        // must exist before a refresh starts.
        String uid = LoginManager.getInstance().getUserInfo().getUid() + "";
        HomeDao.getInstance().getHomeList(uid, cid, new ResCallBack<BaseBean<HomeInitBean>>(this) {
            @Override
            public void onCall(BaseBean<HomeInitBean> res, Call call, Response response) throws JSONException {
                // The header is closed as successful before the result is checked, so a null body
                // or a nonzero code just leaves the list as it was.
                refreshLayout.finishRefresh(true);
                if (res != null) {
                    if (res.getCode() == 0) {
                        initData(res.getData());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base class handles the error first, then the header is closed as failed, and
                // mItemList keeps its earlier items.
                super.onError(call, response, e);
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * data must not be null. The first page replaces the items, later pages are appended. Each
     * item takes its group's layout, and groups or item lists that are null are skipped.
     */
    private void initData(HomeInitBean data) {
        if (page == 1) mItemList.clear();
        if (data.getShoplist() != null) {
            for (HomeInitBean.GoodsList goodsList : data.getShoplist()) {
                if (goodsList.getItems() != null) {
                    for (ItemCourseGoods item : goodsList.getItems()) {
                        // Every item in a group is given that group's layout value before it is
                        // added, so items of one group share one layout.
                        item.setLayout(goodsList.getLayout());
                        mItemList.add(item);
                    }
                }
            }
        }
        // A new 4-column manager and a new adapter over the same mItemList are built on each load
        // and replace the ones already attached.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        adapter = new MultiRecycleViewAdapter(this, mItemList);
        //设置 SpanCount
        adapter.setSpanCount(gridLayoutManager);
        homeRecycleview.setLayoutManager(gridLayoutManager);
        homeRecycleview.setAdapter(adapter);
    }
}
