/*
 * Shows a paged grid of image materials for the current company, filtered by a category tree and
 * an optional search text, and lets the user select images to share, collect, move, rename or
 * delete them. Every list load goes through getImageList, which reads treeId, page and the search
 * box, then either replaces (page 1) or extends imageInfos, the same list the GalleryAdapter
 * displays. The category tree is fetched on demand by getResource, flattened by sortCategoryList
 * and handed to the category popup, whose pick sets treeId and reloads. A long press enters edit
 * mode, where pull gestures are off and the bottom action bar works on the adapter's selection
 * list; each successful operation ends in actionFinish, which leaves edit mode and reloads page 1.
 * Moving and sharing open other screens, and their outcome returns through onActivityResult.
 */
package com.easy.course.ui.material;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dlong.rep.dlpopwindow.DLPopItem;
import com.dlong.rep.dlpopwindow.DLPopupWindow;
import com.easy.course.R;
import com.easy.course.adapter.GalleryAdapter;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.BookPagingBean;
import com.easy.course.entity.CollectParams;
import com.easy.course.entity.ImageInfo;
import com.easy.course.entity.MaterialCategoryListInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.MaterialDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.utils.ScreenSizeUtils;
import com.easy.course.utils.ShareFileUtils;
import com.easy.course.utils.ToastUtils;
import com.easy.course.widget.dialog.BottomMenuDialog;
import com.easy.course.widget.dialog.CategoryPopCallback;
import com.easy.course.widget.dialog.CustomerInputDialog;
import com.easy.course.widget.dialog.MaterialCategoryTreePop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryAc extends BaseActivity {
    @BindView(R.id.action_share_tv)
    TextView actionShareTv;
    @BindView(R.id.action_collection_tv)
    TextView actionCollectionTv;
    @BindView(R.id.action_more_tv)
    TextView actionMoreTv;
    @BindView(R.id.action_select_all_tv)
    TextView actionSelectAllTv;
    @BindView(R.id.action_cancel_tv)
    TextView actionCancelTv;
    @BindView(R.id.layout_gallery)
    LinearLayout layoutGallery;
    @BindView(R.id.gallery_gv)
    GridView galleryGv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.picture_category_view)
    View pictureCategoryView;
    @BindView(R.id.picture_category_tree_tv)
    TextView pictureCategoryTreeTv;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.search_input_et)
    EditText searchInputEt;
    @BindView(R.id.search_cancel_tv)
    TextView searchCancelTv;
    @BindView(R.id.loading_ll)
    RelativeLayout loadingView;

    @BindView(R.id.tool_bar)
    LinearLayout toolBar;
    /**
     * Backing list of the grid; page 1 responses clear it and later pages append to it, and the
     * adapter is given this same list.
     */
    private List<ImageInfo> imageInfos;
    private GalleryAdapter galleryAdapter;
    /**
     * Created anew each time a delete is requested from the more menu.
     */
    BottomMenuDialog deleteDialog;

    /**
     * Items of the toolbar add menu; initRightMenu fills it once, and its click handler matches
     * items by text.
     */
    private List<DLPopItem> mList = new ArrayList<>();
    /**
     * Items of the edit-mode more menu, in the order move, rename, delete; showMoreActionMenu
     * relies on rename sitting at index 1.
     */
    private List<DLPopItem> mMoreList = new ArrayList<>();
    private DLPopupWindow popupWindow;
    private DLPopupWindow morePopWindow;
    private List<MaterialCategoryListInfo> categoryListInfos;
    private MaterialCategoryTreePop categoryMenuPop;
    /**
     * Category filter sent with every list request; it starts empty, becomes "0" for all
     * categories, and sortCategoryList resets it to "0" when the loaded tree no longer holds it.
     */
    private String treeId = "";
    /**
     * Only set once a share has started; while non-null, onActivityResult hands every returning
     * result to it.
     */
    ShareFileUtils shareFileUtils;
    private CustomerInputDialog renameDialog;
    /**
     * One-based page of the next request; every path that starts a fresh load sets it to 1 before
     * calling getImageList.
     */
    private int page = 0;
    /**
     * Taken from the last successful response and read by load-more to decide between fetching the
     * next page and reporting the end.
     */
    private boolean hasMore;
    /**
     * Posted message 2 closes the load-more indicator and shows a toast that there is nothing
     * more; message 1 closes the refresh indicator.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    refreshLayout.finishRefresh(true);
                    break;
                case 2:
                    refreshLayout.finishLoadMore(true);
                    ToastUtil.toastLongMessage("没有更多了");
                    break;
            }
            return false;
        }
    });

    public GalleryAc() {

    }

    public static void goToGalleryAc(Context context) {
        Intent intent = new Intent(context, GalleryAc.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initWidget() {
        footerSetting.setVisible(View.GONE);
        toolbarUtil.setTitle(getString(R.string.title_gallery));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftExtraImage(R.mipmap.icon_action_catalog);
        toolbarUtil.setRightExtraImage(R.mipmap.icon_action_search);

        // The add menu is shown only when the current company allows uploads; an image id of 0
        // leaves the right toolbar slot without an icon.
        if (LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().isCanUpload()) {
            toolbarUtil.setRightImage(R.mipmap.icon_menu_add);
        } else {
            toolbarUtil.setRightImage(0);
        }

        toolbarUtil.setLeftImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The catalog button toggles the category popup; setting isNeedShow first makes sure a
        // popup that still has to load its data is shown once the data arrives.
        toolbarUtil.setLeftExtraImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryMenuPop.isShowing()) {
                    categoryMenuPop.dismiss();
                } else {
                    isNeedShow = true;
                    showCategoryPop();
                }

            }
        });

        // Entering search mode swaps the toolbar for the search bar, clears the query and resets
        // the filter to all categories ("0") so the first search result lists every image.
        toolbarUtil.setRightExtraClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToolbar();
                pictureCategoryTreeTv.setVisibility(View.GONE);
                pictureCategoryTreeTv.setText("全部");
                searchInputEt.setText("");
                treeId = "0";
                layoutSearch.setVisibility(View.VISIBLE);
                page = 1;
                getImageList();
            }
        });

        initRightMenu();
        initActionMoreMenu();
        initImageData();
        initCatalog();

        // Only the keyboard's search action starts a query; other editor actions return false so
        // the default handling still applies.
        searchInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //在这里处理你的搜索
                    hideKeyboard(searchInputEt);
                    page = 1;
                    getImageList();
                    return true;
                }
                return false;
            }
        });

        pictureCategoryTreeTv.setText("全部");

    }

    /**
     * Sets up the grid with an empty list, long-press entry into edit mode, tap handling for
     * selection or preview, and pull to refresh or load more.
     */
    private void initImageData() {
        imageInfos = new ArrayList<>();
        galleryAdapter = new GalleryAdapter(this, imageInfos);
        galleryAdapter.setDocType("Img");
        galleryGv.setAdapter(galleryAdapter);
        // Entering edit mode starts with no selection, so the action buttons are disabled until an
        // item is tapped, and pulling is switched off so no reload replaces the list during
        // selection.
        galleryGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                hideToolbar();
                layoutGallery.setVisibility(View.VISIBLE);
                setActionEnable(false);
                galleryAdapter.setEdit(true);
                controlFreshEnable(false);
                galleryAdapter.notifyDataSetChanged();
                return true;
            }
        });

        galleryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (galleryAdapter.isEdit()) {
                    // Membership in the selection list follows the item's flag as it was before
                    // the tap, so the list update must come before the flag is flipped on the next
                    // line.
                    if (galleryAdapter.getItem(position).isSelected()) {
                        galleryAdapter.getSelectImageList().remove(galleryAdapter.getItem(position));
                    } else {
                        galleryAdapter.getSelectImageList().add(galleryAdapter.getItem(position));
                    }
                    galleryAdapter.getItem(position).setSelected(!galleryAdapter.getItem(position).isSelected());
                    galleryAdapter.notifyDataSetChanged();
                    setActionEnable(galleryAdapter.getSelectImageList().size() > 0);
                } else {
                    // Outside edit mode a tap previews only the tapped image, passed as a one-item
                    // list opened at index 0.
                    ArrayList<ImageInfo> jpgImgList = new ArrayList<>();
                    jpgImgList.add(imageInfos.get(position));
                    PictureReviewActivity.goToPictureReviewActivity(GalleryAc.this, jpgImgList, 0, "img");
                }

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasMore) {
                    page++;
                    getImageList();
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 2000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getImageList();
            }
        });
    }

    /**
     * The popup callback sets the shown category name and treeId, then reloads from page 1; the
     * category list starts empty and is filled later by sortCategoryList.
     */
    private void initCatalog() {

        categoryListInfos = new ArrayList<>();

        categoryMenuPop = new MaterialCategoryTreePop(this, new CategoryPopCallback() {
            @Override
            public void OnCategoryPopClick(String treeId, String treeName) {
                pictureCategoryTreeTv.setText("" + treeName);
                GalleryAc.this.treeId = treeId;
                page = 1;
                getImageList();
            }
        });
    }

    /**
     * Resets share, collect and more to the given state and the collect button to its plain
     * "collect" look; only when exactly one image is selected and it is already collected does the
     * button become activated and read as "cancel collect". With two or more images selected the
     * button always offers plain collect.
     */
    private void setActionEnable(boolean isEnable) {
        actionShareTv.setEnabled(isEnable);
        actionShareTv.setSelected(isEnable);
        actionCollectionTv.setEnabled(isEnable);
        actionCollectionTv.setSelected(isEnable);
        actionCollectionTv.setActivated(false);
        actionMoreTv.setEnabled(isEnable);
        actionMoreTv.setSelected(isEnable);
        actionCollectionTv.setText("收藏");
        if (galleryAdapter.getSelectImageList().size() == 1) {
            if (galleryAdapter.getSelectImageList().get(0).isCollect()) {
                actionCollectionTv.setActivated(true);
                actionCollectionTv.setText("取消收藏");
            } else {
                actionCollectionTv.setActivated(false);
                actionCollectionTv.setEnabled(true);
                actionCollectionTv.setText("收藏");
            }
        }
    }

    @Override
    protected void startInvoke() {
        page = 1;
        getImageList();
    }


    private void initActionMoreMenu() {
        mMoreList.clear();
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_move, getResources().getString(R.string.action_move), 0x333333));
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_rename, getResources().getString(R.string.action_rename), 0x333333));
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_del, getResources().getString(R.string.action_del), 0x333333));
    }

    /**
     * Builds and shows the more menu under the more button, greying out rename unless exactly one
     * image is selected.
     */
    private void showMoreActionMenu() {


        boolean isEnable = galleryAdapter.getSelectImageList().size() == 1;

        mMoreList.get(1).setLocal_icon(isEnable ? R.mipmap.icon_action_rename : R.mipmap.icon_action_rename_disable);
        mMoreList.get(1).setColor(Color.parseColor(isEnable ? "#333333" : "#999999"));

        morePopWindow = new DLPopupWindow(GalleryAc.this, mMoreList, 2);

        // Shifts the popup left by the gap between the button's right edge and the screen edge,
        // plus 120 px; for a button ending at 1000 on a 1080 px screen the offset is -80 - 120 =
        // -200.
        int offsetX = actionMoreTv.getRight() - ScreenSizeUtils.getInstance(this).getScreenWidth();
        int offsetY = 0;
        morePopWindow.showAsDropDown(actionMoreTv, offsetX - 120, offsetY);


        morePopWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Items are matched by their text, so a greyed rename item still arrives here and
                // is guarded by the selection-size check below.
                if (mMoreList.get(position).getText().equals(getResources().getString(R.string.action_move))) {
                    // Move opens a web page for picking the target category; the chosen treeId
                    // comes back through onActivityResult, which calls batchMovePicture.
                    WVDSBridgeInvoke.go(GalleryAc.this, LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.PictureUrl, getResources().getString(R.string.select_catalog), "确认", "getTreeSelect");
                } else if (mMoreList.get(position).getText().equals(getResources().getString(R.string.action_rename))) {
                    if (galleryAdapter.getSelectImageList().size() == 1) {
                        showRenameDialog();
                    }
                } else if (mMoreList.get(position).getText().equals(getResources().getString(R.string.action_del))) {
                    showDeleteDialog();
                }
            }
        });

    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
     * truncation; 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initRightMenu() {
        mList.clear();
        mList.add(new DLPopItem(R.mipmap.icon_action_upload, getResources().getString(R.string.action_upload_picture), 0x333333));
        mList.add(new DLPopItem(R.mipmap.icon_action_edit, getResources().getString(R.string.action_edit_picture), 0x333333));

        // A new popup is built on every tap of the add button; upload opens the upload screen and
        // edit opens the category editor web page.
        toolbarUtil.setRightImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = new DLPopupWindow(GalleryAc.this, mList, 2);

                popupWindow.showAsDropDown(toolbarUtil.getRightView(), 0, 0);
                popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        if (mList.get(position).getText().equals(getResources().getString(R.string.action_upload_picture))) {
                            UploadNewPictureAc.goUploadNewPictureAc(GalleryAc.this);
                        } else if (mList.get(position).getText().equals(getResources().getString(R.string.action_edit_picture))) {
                            WVDSBridgeInvoke.go(GalleryAc.this, LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.PictureCatalogUrl,
                                    getResources().getString(R.string.action_edit_picture));
                        }
                    }
                });
            }
        });

    }

    /**
     * Requests the image category tree for the current company; on a code-0 reply it rebuilds
     * categoryListInfos and calls showCategoryPop, which only opens the popup when isNeedShow is
     * true.
     */
    private void getResource() {

        MaterialDao.getInstance().getMaterialMenuList(
                "Img",
                "" + LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid(),
                new ResCallBack<BaseBean<List<MaterialCategoryListInfo>>>(this) {
                    @Override
                    public void onCall(BaseBean<List<MaterialCategoryListInfo>> data, Call call, Response response) throws JSONException {
                        if (data != null && data.getCode() == 0) {
                            sortCategoryList(data.getData());
                            showCategoryPop();
                        }
                    }
                }
        );
    }

    /**
     * Flattens the server's category list into a depth-first order under a synthetic "all" root
     * with id 0, moving entries out of dataList as they are placed. For each entry already placed,
     * each child found is inserted directly after it, and the scan of dataList restarts at j = -1
     * because a removal shifts the indices. Siblings therefore end up in reverse order: data
     * [A(parent 0), B(parent 0), C(parent A)] becomes [all, B, A, C]. Entries whose parent is
     * never placed stay in dataList and are not shown.
     */
    private void sortCategoryList(List<MaterialCategoryListInfo> dataList) {

        categoryListInfos.clear();

        MaterialCategoryListInfo menuListInfo = new MaterialCategoryListInfo();
        menuListInfo.setDeepth(0);
        menuListInfo.setTreeId(0);
        menuListInfo.setParentId(0);
        menuListInfo.setTreeName("全部");
        menuListInfo.setPath("/0/");
        categoryListInfos.add(0, menuListInfo);

        boolean contained = false;
        // Every placed entry, including ones inserted during the loop, is checked against treeId,
        // so the current filter survives only if its category is still in the tree.
        for (int i = 0; i < categoryListInfos.size(); i++) {
            if(treeId.equals(""+categoryListInfos.get(i).getTreeId())) {
                contained = true;
            }
            for (int j = 0; j < dataList.size(); j++) {
                if (categoryListInfos.get(i).getTreeId() == dataList.get(j).getParentId()) {
                    categoryListInfos.add(i + 1, dataList.remove(j));
                    j = -1;
                }
            }
        }

        // A filter that matches no category (including the initial empty value) falls back to "0",
        // the synthetic root.
        treeId = contained ? treeId : "0";
    }

    /**
     * Loads one page for the current company, category, trimmed search text and page number; the
     * loading view stays visible until either callback runs.
     */
    private void getImageList() {
        loadingView.setVisibility(View.VISIBLE);
        String searchText = searchInputEt.getText().toString().trim();
        MaterialDao.getInstance().getImageList(
                "" + LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid(),
                treeId,
                searchText,
                page,
                new ResCallBack<BaseBean<BookPagingBean>>(this) {
                    @Override
                    public void onCall(BaseBean<BookPagingBean> data, Call call, Response response) throws JSONException {
                        // A non-zero code goes through onError as well, so indicators, page and
                        // loading view are handled in one place for both failure kinds.
                        if (data != null && data.getCode() == 0) {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore(true);
                            if (page == 1) {
                                imageInfos.clear();
                            }
                            hasMore = data.getData().isHasNextPage();
                            imageInfos.addAll(data.getData().getList());
                            galleryAdapter.setDataList(imageInfos);
                            galleryAdapter.notifyDataSetChanged();
                        } else {
                            onError(call, response, null);
                        }
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // A failed later page is asked for again by the next load-more.
                        if (page > 1) page--;
                        loadingView.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Handles the edit-mode action bar and the search cancel button.
     */
    @OnClick({R.id.action_share_tv, R.id.action_collection_tv, R.id.action_more_tv, R.id.action_select_all_tv, R.id.action_cancel_tv, R.id.search_cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_share_tv:
                shareFileUtils = new ShareFileUtils(this);
                shareFileUtils.buildImageShareParams(galleryAdapter.getSelectImageList());
                break;
            case R.id.action_collection_tv:

                // With one image selected collect acts as a toggle on its current state; with
                // several it always collects them all; with none it does nothing. The button's
                // activated look is set at once, before the server answers.
                if(galleryAdapter.getSelectImageList().size()==1){
                    if(galleryAdapter.getSelectImageList().get(0).isCollect()){
                        doCancelBatchCollect();
                        actionCollectionTv.setActivated(false);
                    }else{
                        doCollect();
                        actionCollectionTv.setActivated(true);
                    }
                }else if(galleryAdapter.getSelectImageList().size()>1){
                    doBatchCollect();
                    actionCollectionTv.setActivated(true);
                }

                break;
            case R.id.action_more_tv:
                showMoreActionMenu();
                break;
            // After select all the buttons are refreshed from the new selection size, so an empty
            // grid leaves them disabled.
            case R.id.action_select_all_tv:
                galleryAdapter.selectAll();
                setActionEnable(galleryAdapter.getSelectImageList().size() > 0);
                break;
            case R.id.action_cancel_tv:

                showToolbar();
                layoutGallery.setVisibility(View.GONE);
                galleryAdapter.setEdit(false);
                controlFreshEnable(true);
                galleryAdapter.clearSelect();
                galleryAdapter.notifyDataSetChanged();
                break;

            // Leaving search restores the category label and toolbar, clears query and filter back
            // to all categories, and reloads page 1.
            case R.id.search_cancel_tv:
                layoutSearch.setVisibility(View.GONE);
                pictureCategoryTreeTv.setVisibility(View.VISIBLE);
                pictureCategoryTreeTv.setText("全部");
                searchInputEt.setText("");
                treeId = "0";
                showToolbar();
                hideKeyboard(searchInputEt);
                page = 1;
                getImageList();
                break;
        }
    }

    /**
     * Deletes all selected images by id; on reply it shows the server's message and actionFinish
     * leaves edit mode and reloads.
     */
    private void batchDelPicture() {
        List<String> resultList = new ArrayList<String>();
        for (ImageInfo info : galleryAdapter.getSelectImageList()) {
            resultList.add("" + info.getId());
        }
        MaterialDao.getInstance().batchDelPicture(resultList, new ResCallBack<BaseBean>(GalleryAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtil.toastLongMessage(data.getDesc());
                actionFinish();
            }
        });
    }

    /**
     * The treeId parameter is the target category from the picker and shadows the field, so the
     * current filter is left unchanged.
     */
    private void batchMovePicture(String treeId) {
        List<String> resultList = new ArrayList<>();
        for (ImageInfo info : galleryAdapter.getSelectImageList()) {
            resultList.add("" + info.getId());
        }
        MaterialDao.getInstance().batchMovePicture(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid(), treeId, resultList, new ResCallBack<BaseBean>(GalleryAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtil.toastLongMessage(data.getDesc());
                actionFinish();
            }
        });
    }

    /**
     * Renames the first selected image; callers only reach it with exactly one image selected.
     */
    private void renamePicture(String title) {
        MaterialDao.getInstance().renamePicture("" + galleryAdapter.getSelectImageList().get(0).getId(), title, new ResCallBack<BaseBean>(GalleryAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtil.toastLongMessage(data.getDesc());
                actionFinish();
            }
        });
    }

    /**
     * Opens an input dialog prefilled with the selected image's title.
     */
    private void showRenameDialog() {

        renameDialog = new CustomerInputDialog(GalleryAc.this,
                "请输入图片名称",
                galleryAdapter.getSelectImageList().get(0).getTitle(),
                "请输入图片名称",
                "取消",
                "确定");
        renameDialog.setViewClickListener(new CustomerInputDialog.ViewClickListener() {
            @Override
            public void rightAction() {
                String inputText = renameDialog.getInputContent();
                // Confirming with empty text does nothing, so the dialog stays open until a name
                // is given or it is cancelled.
                if (!TextUtils.isEmpty(inputText)) {
                    renameDialog.dismiss();
                    renamePicture(inputText);
                }
            }

            @Override
            public void leftAction() {

            }
        });
        renameDialog.showDialog();
    }

    /**
     * Decides whether showCategoryPop opens the popup after handing it data; the catalog button
     * sets it true, while onActivityResult clears it so its category refresh stays silent.
     */
    private boolean isNeedShow = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The move picker's answer is recognised by result code, not request code; a treeId in the
        // returned JSON starts the batch move of the current selection.
        if (resultCode == Constants.REQUEST_OPEN_CONTROL) {
            if (data != null) {

                try {
                    String result = data.getStringExtra("data");
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("companyId")) {
                        object.getString("companyId");
                    }
                    if (!object.isNull("treeId")) {
                        batchMovePicture(object.getString("treeId"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // Returning successfully from upload or picture preview reloads the list from page 1.
        if (requestCode == Constants.REQUEST_ADD_NEW_PICTURE && RESULT_OK == resultCode) {
            page = 1;
            getImageList();
        }
        if (requestCode == Constants.REQUEST_LOOK_PICTURE && RESULT_OK == resultCode) {
            page = 1;
            getImageList();
        }

        // After any returning screen the category tree is fetched again without opening the popup,
        // which may also reset treeId to "0" if the current category has gone.
        isNeedShow = false;
        getResource();

        // When a share was started, its completion callback is set to actionFinish before the
        // result is forwarded, so a finished share leaves edit mode and reloads.
        if(shareFileUtils != null){
            shareFileUtils.setCallBack(new ResCallBack<BaseBean>(this) {
                @Override
                public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                    actionFinish();
                }
            });
            shareFileUtils.onActivityResult(requestCode,resultCode, data);
        }

    }

    //隐藏软件盘
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Asks for confirmation before deleting; only the menu choice dismisses the dialog and runs
     * the batch delete.
     */
    private void showDeleteDialog() {
        deleteDialog = new BottomMenuDialog(GalleryAc.this, getString(R.string.del_select_picture));
        deleteDialog.setViewClickListener(new BottomMenuDialog.ViewClickListener() {
            @Override
            public void menuClick() {
                deleteDialog.dismiss();
                batchDelPicture();
            }

            @Override
            public void cancelClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * When categories are already loaded it marks the current treeId as selected, passes the data
     * and shows the popup if isNeedShow; otherwise it fetches them with getResource, which calls
     * back here. A code-0 reply always yields at least the "all" root, so that callback never
     * starts another fetch.
     */
    private void showCategoryPop() {

        if (categoryListInfos != null && categoryListInfos.size() > 0) {
            if (!TextUtils.isEmpty(treeId)) {
                categoryMenuPop.setSelectId(Integer.valueOf(treeId));
            }
            categoryMenuPop.setData(categoryListInfos);
            if (isNeedShow) {
                categoryMenuPop.showPopupWindow(pictureCategoryView);
            }
        } else {
            getResource();
        }

    }

    /**
     * Common end of every successful operation: leaves edit mode, clears the selection, re-enables
     * pulling and reloads page 1.
     */
    private void actionFinish() {
        showToolbar();
        layoutGallery.setVisibility(View.GONE);
        galleryAdapter.setEdit(false);
        controlFreshEnable(true);
        galleryAdapter.clearSelect();
        galleryAdapter.notifyDataSetChanged();
        page = 1;
        getImageList();
    }

    /**
     * Turns refresh and load-more on or off together; edit mode keeps both off.
     */
    private void controlFreshEnable(boolean isEnable) {
        refreshLayout.setEnableLoadMore(isEnable);
        refreshLayout.setEnableRefresh(isEnable);
    }

    /**
     * Collects the single selected image, sending it with file type "0" and source "innerImg".
     */
    private void doCollect(){
        CollectParams params = new CollectParams();
        params.setBusinessId("" + galleryAdapter.getSelectImageList().get(0).getId());
        params.setFileType("0");
        params.setCollectFrom("innerImg");

        MaterialDao.getInstance().collectFile(params, new ResCallBack<BaseBean>(GalleryAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtils.showCustomerToast(GalleryAc.this, "操作成功");
                actionFinish();
            }
        });
    }

    /**
     * Sends one collect entry per selected image, with the same file type and source as doCollect.
     */
    private void doBatchCollect(){
        List<CollectParams> resultList = new ArrayList<>();
        for(int i = 0; i < galleryAdapter.getSelectImageList().size(); i++){
            CollectParams params = new CollectParams();
            params.setBusinessId("" + galleryAdapter.getSelectImageList().get(i).getId());
            params.setFileType("0");
            params.setCollectFrom("innerImg");
            resultList.add(params);
        }

        MaterialDao.getInstance().batchCollectFile(resultList, new ResCallBack<BaseBean>(GalleryAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtils.showCustomerToast(GalleryAc.this, "操作成功");
                actionFinish();
            }
        });
    }

    /**
     * Cancels collection for every selected image, sending only each business id; it is called
     * only when exactly one image is selected.
     */
    private void doCancelBatchCollect(){
        List<CollectParams> resultList = new ArrayList<>();
        for(int i = 0; i < galleryAdapter.getSelectImageList().size(); i++){
            CollectParams params = new CollectParams();
            params.setBusinessId("" + galleryAdapter.getSelectImageList().get(i).getId());
            resultList.add(params);
        }

        MaterialDao.getInstance().cancelBatchCollectFile(resultList, new ResCallBack<BaseBean>(GalleryAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtils.showCustomerToast(GalleryAc.this, "取消收藏成功");
                actionFinish();
            }
        });
    }


}
