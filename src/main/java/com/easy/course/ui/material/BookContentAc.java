/*
 * An Android screen that lists one book's image items as a paged grid and supports selecting,
 * sharing, renaming, deleting, moving and uploading them. getBookList is the single loader: it
 * reads bookId, treeId, the search text and page, and either replaces or extends imageInfos
 * depending on whether page is 1. Long-pressing the grid starts an edit mode in which the
 * adapter's selection list feeds every batch action, and each finished action goes through
 * actionFinish to leave edit mode and reload from page 1. Uploading runs in a fixed order: media
 * picker result, then a fresh Qiniu token, then one file at a time, then a single request that
 * registers every recorded file.
 */
package com.easy.course.ui.material;

import android.Manifest;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dlong.rep.dlpopwindow.DLPopItem;
import com.dlong.rep.dlpopwindow.DLPopupWindow;
import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.GalleryAdapter;
import com.easy.course.common.Constants;
import com.easy.course.common.GifSizeFilter;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.BatchBook;
import com.easy.course.entity.BookPagingBean;
import com.easy.course.entity.ImageInfo;
import com.easy.course.entity.MaterialCategoryListInfo;
import com.easy.course.entity.QiNiuTokenEntity;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.MaterialDao;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.utils.PermissionCallback;
import com.easy.course.utils.PermissionUtils;
import com.easy.course.utils.QiniuUtils;
import com.easy.course.utils.ScreenSizeUtils;
import com.easy.course.utils.ShareFileUtils;
import com.easy.course.utils.Utils;
import com.easy.course.widget.dialog.BottomMenuDialog;
import com.easy.course.widget.dialog.CategoryPopCallback;
import com.easy.course.widget.dialog.CustomerInputDialog;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.MaterialCategoryTreePop;
import com.easy.course.widget.dialog.NormalDialog;
import com.easy.course.widget.dialog.UploadFileDialog;
import com.qiniu.android.http.ResponseInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.albumcamerarecorder.settings.RecorderSetting;

import gaode.zhongjh.com.common.entity.SaveStrategy;
import gaode.zhongjh.com.common.enums.MimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍内容界面
 */
public class BookContentAc extends BaseActivity {

    /**
     * Intent extra keys, written by goToBookContentAc and read back in initWidget.
     */
    protected static final String MATERIAL_UPLOAD_BOOK_ID = "MATERIAL_UPLOAD_BOOK_ID";
    protected static final String MATERIAL_UPLOAD_BOOK_COMPANY_ID = "MATERIAL_UPLOAD_BOOK_COMPANY_ID";
    protected static final String MATERIAL_UPLOAD_BOOK_NAME = "MATERIAL_UPLOAD_BOOK_NAME";

    @BindView(R.id.picture_category_tree_tv)
    TextView pictureCategoryTreeTv;
    @BindView(R.id.picture_category_view)
    View pictureCategoryView;
    @BindView(R.id.gallery_gv)
    GridView galleryGv;
    /**
     * Adapter over imageInfos; it also owns the selection list and edit flag that the batch
     * actions read.
     */
    private GalleryAdapter galleryAdapter;
    /**
     * Rows shown in the grid; cleared only when a page-1 response arrives, and otherwise extended
     * by load-more.
     */
    private List<ImageInfo> imageInfos;
    @BindView(R.id.layout_gallery)
    LinearLayout layoutGallery;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tool_bar)
    LinearLayout toolBar;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.search_cancel_tv)
    TextView searchCancelTv;
    @BindView(R.id.action_cancel_tv)
    TextView actionCancelTv;
    @BindView(R.id.action_select_all_tv)
    TextView actionSelectAllTv;
    @BindView(R.id.action_share_tv)
    TextView actionShareTv;
    @BindView(R.id.action_collection_tv)
    TextView actionCollectionTv;
    @BindView(R.id.action_more_tv)
    TextView actionMoreTv;
    @BindView(R.id.loading_ll)
    RelativeLayout loading_ll;
    @BindView(R.id.search_input_et)
    EditText searchInputEt;
    /**
     * Flattened category tree, filled by sortCategoryList with a root entry first and each child
     * placed after its parent.
     */
    private List<MaterialCategoryListInfo> categoryListInfos;
    private MaterialCategoryTreePop categoryMenuPop;
    /**
     * Items for the toolbar popup that initRightMenu builds: upload a book and edit the catalog.
     */
    private List<DLPopItem> mList = new ArrayList<>();
    /**
     * Items for the "more" popup: rename first, delete second.
     */
    private List<DLPopItem> mMoreList = new ArrayList<>();
    private DLPopupWindow popupWindow;
    private DLPopupWindow morePopWindow;
    /**
     * Category filter sent with every list request; "0" matches the treeId of the root entry that
     * sortCategoryList adds.
     */
    private String treeId = "0";
    private String bookId = "";//书目Id
    private String companyId = "";
    private String bookName = "";//书目Name

    /**
     * 0 until the first load; every reload sets it to 1, load-more increments it and a failed
     * load-more takes it back.
     */
    private int page = 0;
    /**
     * Copied from isHasNextPage of each successful response; onLoadMore reads it to decide whether
     * to request another page.
     */
    private boolean hasMore;//是否有更多

    /**
     * Main-thread handler that ends the pull-to-refresh animations on a delay; what 1 ends
     * refresh, what 2 ends load-more.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // onLoadMore sends what 2 after 2000 ms when there is no further page, so the footer
            // spinner stops even though no request was made.
            switch (msg.what) {
                case 1:
                    refreshLayout.finishRefresh(true);
                    break;
                case 2:
                    refreshLayout.finishLoadMore(true);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initWidget() {
        // getStringExtra returns null for an absent extra, so a launch that skips
        // goToBookContentAc leaves these fields null.
        bookId = getIntent().getStringExtra(MATERIAL_UPLOAD_BOOK_ID);
        companyId = getIntent().getStringExtra(MATERIAL_UPLOAD_BOOK_COMPANY_ID);
        bookName = getIntent().getStringExtra(MATERIAL_UPLOAD_BOOK_NAME);

        footerSetting.setVisible(View.GONE);

        //如果有权限上传的时候，显示上传图标
        toolbarUtil.setTitle(bookName);
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        // The upload icon is shown only when the current company grants upload rights; resource id
        // 0 leaves the right image blank.
        boolean canUpload = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().isCanUpload();
        if (canUpload) {
            toolbarUtil.setRightImage(R.mipmap.icon_action_upload_selected);
        } else {
            toolbarUtil.setRightImage(0);
        }

        toolbarUtil.setLeftImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The extra toolbar button opens search mode: it hides the toolbar, clears the keyword and
        // category filter, shows the search bar and reloads page 1.
        toolbarUtil.setRightExtraClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToolbar();
                searchInputEt.setText("");
                treeId = "0";
                layoutSearch.setVisibility(View.VISIBLE);
                page = 1;
                getBookList();

            }
        });
        // The upload button opens the photo-source chooser that leads to the picker, Qiniu upload
        // and batch registration chain.
        toolbarUtil.setRightImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPictureDialog();
            }
        });
        // The more-menu items and the grid listeners must exist before startInvoke fires the first
        // load.
        initActionMoreMenu();
        initImageData();
        initCatalog();

        // A keyboard search action hides the keyboard and reloads from page 1 with the typed
        // keyword; returning true consumes the action.
        searchInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideKeyboard(searchInputEt);
                        // The keyword is read inside getBookList from searchInputEt, so only page
                        // has to be reset here.
                        page = 1;
                        getBookList();
                        return true;
                }
                return false;
            }
        });
        pictureCategoryTreeTv.setVisibility(View.GONE);
        // Default dialog for upload errors; uploadImageQiNiu replaces it with a fresh instance
        // before showing the success message.
        dialog = new NormalDialog(this);
    }

    /**
     * Connects the grid to the adapter and installs the listeners for long press (enter edit
     * mode), tap (select or preview) and pull (refresh or load more).
     */
    private void initImageData() {
        imageInfos = new ArrayList<>();
        galleryAdapter = new GalleryAdapter(BookContentAc.this, imageInfos);
        galleryAdapter.setDocType("Book");
        galleryGv.setAdapter(galleryAdapter);
        // Entering edit mode: the toolbar gives way to the action bar, collection is hidden,
        // actions stay disabled until something is selected, and pull gestures are turned off so
        // the list cannot reload while items are selected.
        galleryGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                hideToolbar();
                layoutGallery.setVisibility(View.VISIBLE);
                actionCollectionTv.setVisibility(View.GONE);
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
                    // The selection list is updated from the old selected flag before the flag is
                    // flipped on the next line, so the two always stay in step.
                    if (galleryAdapter.getItem(position).isSelected()) {
                        galleryAdapter.getSelectImageList().remove(galleryAdapter.getItem(position));
                    } else {
                        galleryAdapter.getSelectImageList().add(galleryAdapter.getItem(position));
                    }
                    galleryAdapter.getItem(position).setSelected(!galleryAdapter.getItem(position).isSelected());
                    galleryAdapter.notifyDataSetChanged();
                    // Share, collect and more become enabled only while at least one item is
                    // selected.
                    setActionEnable(galleryAdapter.getSelectImageList().size() > 0);
                } else {
                    // Preview receives a copy of the current list plus the tapped position, so the
                    // grid's list is not handed over directly.
                    ArrayList<ImageInfo> list = new ArrayList<>();
                    list.addAll(imageInfos);
                    PictureReviewActivity.goToPictureReviewActivity(BookContentAc.this, list, position, "book");
                }
            }
        });
        // Pull down always reloads page 1; pull up asks for page + 1 only when the last response
        // reported another page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If the request for page + 1 fails, onError in getBookList takes page back by
                // one, so the next pull asks for the same page again.
                if (hasMore) {
                    page++;
                    getBookList();
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 2000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getBookList();
            }
        });
    }

    /**
     * Prepares the category tree popup; picking a node sets treeId and reloads page 1 while
     * keeping the current search keyword.
     */
    private void initCatalog() {
        categoryListInfos = new ArrayList<>();
        categoryMenuPop = new MaterialCategoryTreePop(BookContentAc.this, new CategoryPopCallback() {
            @Override
            public void OnCategoryPopClick(String id, String name) {
                treeId = id;
                page = 1;
                //刷新接口
                getBookList();
            }
        });
    }

    /**
     * Enabled controls clicks, and selected drives the highlighted look; the three actions always
     * switch together.
     */
    private void setActionEnable(boolean enable) {
        actionShareTv.setEnabled(enable);
        actionShareTv.setSelected(enable);
        actionCollectionTv.setEnabled(enable);
        actionCollectionTv.setSelected(enable);
        actionMoreTv.setEnabled(enable);
        actionMoreTv.setSelected(enable);
    }

    /**
     * Launches this screen with the book id, company id and book name that initWidget reads back;
     * companyId must be numeric text because the upload step parses it as a long.
     */
    public static void goToBookContentAc(Context context, String id, String companyId, String name) {
        Intent intent = new Intent(context, BookContentAc.class);
        intent.putExtra(MATERIAL_UPLOAD_BOOK_ID, id);
        intent.putExtra(MATERIAL_UPLOAD_BOOK_COMPANY_ID, companyId);
        intent.putExtra(MATERIAL_UPLOAD_BOOK_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gallery;
    }

    /**
     * First load once the screen is set up; page is set to 1 so the response replaces the list.
     */
    @Override
    protected void startInvoke() {
        page = 1;
        getBookList();//获取列表数据
    }

    /**
     * Cleared before filling, so calling it again does not duplicate the rename and delete items.
     */
    private void initActionMoreMenu() {
        mMoreList.clear();
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_rename, getResources().getString(R.string.action_rename), 0x333333));
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_del, getResources().getString(R.string.action_del), 0x333333));
    }

    /**
     * Rename is greyed out unless exactly one item is selected, but it stays in the menu; the
     * click handler checks the count again before opening the dialog.
     */
    private void showMoreActionMenu() {
        boolean isRenameEnable = galleryAdapter.getSelectImageList().size() == 1;
        // With the two items added by initActionMoreMenu the size is 2, so index 0, the rename
        // item, is the one updated.
        mMoreList.get(mMoreList.size() == 3 ? 1 : 0).setLocal_icon(isRenameEnable ? R.mipmap.icon_action_rename : R.mipmap.icon_action_rename_disable);
        mMoreList.get(mMoreList.size() == 3 ? 1 : 0).setColor(Color.parseColor(isRenameEnable ? "#333333" : "#999999"));

        morePopWindow = new DLPopupWindow(this, mMoreList, 2);
        // getRight minus the screen width is zero or negative; for example, a button ending at
        // 1080 on a 1080-pixel screen gives 0, and the popup is offset by -120 pixels to the left.
        int right = actionMoreTv.getRight() - ScreenSizeUtils.getInstance(BookContentAc.this).getScreenWidth();
        morePopWindow.showAsDropDown(actionMoreTv, right - 120, 0);
        morePopWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Menu items are told apart by comparing their text with string resources, so the
                // labels in mMoreList must match these resources exactly.
                if (mMoreList.get(position).getText().equals(BookContentAc.this.getResources().getString(R.string.action_move))) {
                    //去选择目录
                    WVDSBridgeInvoke.go(BookContentAc.this, LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.BookUrl, getResources().getString(R.string.select_catalog), "确认", "getTreeSelect");
                } else if (mMoreList.get(position).getText().equals(BookContentAc.this.getResources().getString(R.string.action_rename))) {//重命名
                    if (galleryAdapter.getSelectImageList().size() == 1) {
                        showRenameDialog();
                    }
                } else if (mMoreList.get(position).getText().equals(BookContentAc.this.getResources().getString(R.string.action_del))) {//删除
                    showDeleteDialog();
                }
            }
        });
    }

    BottomMenuDialog deleteDialog;

    /**
     * Confirms deletion in a bottom menu; only the confirm button calls batchDelBook, and cancel
     * just dismisses the menu.
     */
    private void showDeleteDialog() {
        deleteDialog = new BottomMenuDialog(this, getString(R.string.del_select_books_content));
        deleteDialog.setViewClickListener(new BottomMenuDialog.ViewClickListener() {
            @Override
            public void menuClick() {
                deleteDialog.dismiss();
                batchDelBook();
            }

            @Override
            public void cancelClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values: for example, 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Swaps the toolbar's right-image click for a popup offering book upload or catalog editing;
     * calling it replaces the listener set in initWidget.
     */
    private void initRightMenu() {
        mList.clear();
        mList.add(new DLPopItem(R.mipmap.icon_action_upload, getResources().getString(R.string.action_upload_book), 0x333333));
        mList.add(new DLPopItem(R.mipmap.icon_action_edit, getResources().getString(R.string.action_edit_book_category), 0x333333));

        toolbarUtil.setRightImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = new DLPopupWindow(BookContentAc.this, mList, 2);
                popupWindow.showAsDropDown(toolbarUtil.getRightView(), 0, 0);
                popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        // Items are matched by their visible text, just like the more menu.
                        if (mList.get(position).getText().equals(BookContentAc.this.getResources().getString(R.string.action_upload_book))) {
                            //上传书籍
                            UploadNewBookAc.goUploadNewBookAc(BookContentAc.this);
                        } else if (mList.get(position).getText().equals(BookContentAc.this.getResources().getString(R.string.action_edit_book_category))) {
                            //编辑目录
                            WVDSBridgeInvoke.go(BookContentAc.this, LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.BookCatalogUrl, getResources().getString(R.string.action_edit_picture));
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the "Book" category list for the current company; on code 0 it builds the flattened
     * tree and opens the popup, and any other response is ignored.
     */
    private void getResource() {
        MaterialDao.getInstance().getMaterialMenuList("Book", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "", new ResCallBack<BaseBean<List<MaterialCategoryListInfo>>>(BookContentAc.this) {
            @Override
            public void onCall(BaseBean<List<MaterialCategoryListInfo>> response, Call call, Response httpResponse) throws JSONException {
                if (response != null && response.getCode() == 0) {
                    sortCategoryList(response.getData());
                    showCategoryPop();
                }
            }
        });
    }

    /**
     * Builds a pre-order list: the root first, then each node's children placed directly after it.
     * Children of the same parent end up in reverse of their source order, and sourceList is
     * drained as nodes are placed.
     */
    private void sortCategoryList(List<MaterialCategoryListInfo> sourceList) {
        categoryListInfos.clear();
        //添加根目录
        MaterialCategoryListInfo root = new MaterialCategoryListInfo();
        root.setDeepth(0);
        root.setTreeId(0);
        root.setParentId(0);
        root.setTreeName("全部");
        root.setPath("/0/");
        categoryListInfos.add(0, root);
        // categoryListInfos grows while it is being walked, so nodes inserted further on are
        // visited later and can receive their own children; nodes whose parent never appears stay
        // in sourceList and are left out.
        for (int i = 0; i < categoryListInfos.size(); i++) {
            for (int j = 0; j < sourceList.size(); j++) {
                if (categoryListInfos.get(i).getTreeId() == sourceList.get(j).getParentId()) {
                    // The match is inserted right after its parent, and j = -1 restarts the scan
                    // because removing an item shifts sourceList. For example, with A(1, parent
                    // 0), B(2, parent 0) and C(3, parent 1), i = 0 gives [root, B, A]; at i = 2
                    // (A), C is added to give [root, B, A, C].
                    categoryListInfos.add(i + 1, sourceList.remove(j));
                    j = -1;
                }
            }
        }
    }

    /**
     * 获取书籍列表
     */
    private void getBookList() {
        // The loading overlay is hidden again on both the success path and the error path.
        loading_ll.setVisibility(View.VISIBLE);
        // An empty keyword is sent as empty text, which with treeId "0" lists the whole book.
        String key = searchInputEt.getText().toString().trim();
        MaterialDao.getInstance().getBookChildList(bookId, treeId, key, page, new ResCallBack<BaseBean<BookPagingBean>>(BookContentAc.this) {
            @Override
            public void onCall(BaseBean<BookPagingBean> response, Call call, Response httpResponse) throws JSONException {
                if (response != null && response.getCode() == 0) {
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(true);
                    // Page 1 replaces the list and any later page appends to it; page must
                    // therefore be set before each call.
                    if (page == 1) {
                        imageInfos.clear();
                    }
                    // getData() is assumed non-null whenever code is 0.
                    hasMore = response.getData().isHasNextPage();
                    imageInfos.addAll(response.getData().getList());

                    galleryAdapter.setDataList(imageInfos);
                    galleryAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero code goes down the same path as a network failure, including
                    // rolling back page.
                    onError(call, httpResponse, null);
                }
                loading_ll.setVisibility(View.GONE);
            }

            // Used both for transport errors and for non-zero codes from onCall; in that second
            // case the exception is null.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed load-more asks for the same page next time.
                if (page > 1) {
                    page--;
                }
                // Both animations are stopped because the caller might have been either a refresh
                // or a load-more.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                loading_ll.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Butter Knife click handler for the action bar and search bar buttons.
     */
    @OnClick({R.id.action_cancel_tv, R.id.search_cancel_tv, R.id.action_share_tv, R.id.action_collection_tv, R.id.action_more_tv, R.id.action_select_all_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Leaves edit mode and clears the selection without reloading; actionFinish does the
            // same steps but also reloads.
            case R.id.action_cancel_tv:
                showToolbar();
                layoutGallery.setVisibility(View.GONE);
                galleryAdapter.setEdit(false);
                controlFreshEnable(true);
                galleryAdapter.clearSelect();
                galleryAdapter.notifyDataSetChanged();
                break;
            // Leaving search resets both the keyword and the category to their defaults, then
            // reloads page 1.
            case R.id.search_cancel_tv:
                layoutSearch.setVisibility(View.GONE);
                searchInputEt.setText("");
                treeId = "0";
                showToolbar();
                hideKeyboard(searchInputEt);
                page = 1;
                getBookList();
                break;
            // Select-all goes through the adapter; the actions are re-enabled only if the list
            // actually held items.
            case R.id.action_select_all_tv:
                galleryAdapter.selectAll();
                setActionEnable(galleryAdapter.getSelectImageList().size() > 0);
                break;
            // Kept in a field so that onActivityResult can pass later results on to it.
            case R.id.action_share_tv:
                shareFileUtils = new ShareFileUtils(BookContentAc.this);
                shareFileUtils.buildBookChildShareParams(galleryAdapter.getSelectImageList());
                break;
            // Collect only changes the button's activated state; no request is sent.
            case R.id.action_collection_tv:
                actionCollectionTv.setActivated(true);
                break;
            case R.id.action_more_tv:
                showMoreActionMenu();
                break;
        }
    }

    /**
     * Sends the ids of every selected item as strings; whatever comes back is shown as a toast,
     * and the screen then leaves edit mode and reloads.
     */
    private void batchDelBook() {
        List<String> ids = new ArrayList<>();
        Iterator<ImageInfo> iterator = galleryAdapter.getSelectImageList().iterator();
        while (iterator.hasNext()) {
            ids.add(iterator.next().getId() + "");
        }
        // The response code is not checked, so the list is reloaded even when the server reports a
        // failure.
        MaterialDao.getInstance().batchDelBookChild(ids, new ResCallBack<BaseBean>(BookContentAc.this) {
            @Override
            public void onCall(BaseBean response, Call call, Response httpResponse) throws JSONException {
                ToastUtil.toastLongMessage(response.getDesc());
                BookContentAc.this.actionFinish();
            }
        });
    }

    /**
     * The treeId parameter is the move target and shadows the field, so the current filter stays
     * unchanged.
     */
    private void batchMoveBook(String treeId) {
        List<String> ids = new ArrayList<>();
        Iterator<ImageInfo> iterator = galleryAdapter.getSelectImageList().iterator();
        while (iterator.hasNext()) {
            ids.add(iterator.next().getId() + "");
        }
        // Same flow as batch delete, plus the current company id taken from the logged-in user.
        MaterialDao.getInstance().batchMoveBook(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid(), treeId, ids, new ResCallBack<BaseBean>(BookContentAc.this) {
            @Override
            public void onCall(BaseBean response, Call call, Response httpResponse) throws JSONException {
                ToastUtil.toastLongMessage(response.getDesc());
                BookContentAc.this.actionFinish();
            }
        });
    }

    /**
     * The parameter is the new title for the single selected item and shadows the bookName field,
     * which stays the screen title.
     */
    private void renameBook(String bookName) {
        // Uses the first selected item; showMoreActionMenu only reaches here when exactly one item
        // is selected.
        MaterialDao.getInstance().renameBookChild(galleryAdapter.getSelectImageList().get(0).getId() + "", bookName, new ResCallBack<BaseBean>(BookContentAc.this) {
            @Override
            public void onCall(BaseBean response, Call call, Response httpResponse) throws JSONException {
                ToastUtil.toastLongMessage(response.getDesc());
                BookContentAc.this.actionFinish();
            }
        });
    }

    private CustomerInputDialog renameDialog;

    /**
     * Pre-fills the dialog with the selected item's current title; an empty entry leaves the
     * dialog open and sends nothing.
     */
    private void showRenameDialog() {
        renameDialog = new CustomerInputDialog(this, "请输入书籍名称", galleryAdapter.getSelectImageList().get(0).getTitle(), "请输入书籍名称", "取消", "确定");
        renameDialog.setViewClickListener(new CustomerInputDialog.ViewClickListener() {
            @Override
            public void leftAction() {

            }

            @Override
            public void rightAction() {
                String newName = renameDialog.getInputContent();
                if (!TextUtils.isEmpty(newName)) {
                    renameDialog.dismiss();
                    renameBook(newName);
                }
            }
        });
        renameDialog.showDialog();
    }

    /**
     * Upload result dialog; created in initWidget, recreated on upload success and reused for
     * error messages.
     */
    private NormalDialog dialog;
    /**
     * Set when share is tapped; while it is non-null, every activity result is passed on to it.
     */
    private ShareFileUtils shareFileUtils;

    /**
     * Handles the picker result (upload), the move target result, reloads after add and preview,
     * and share results.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Media picker result: only a path-type result (type 0) is uploaded. The paths replace
        // imageList, and the upload starts from the first once a fresh upload token arrives.
        if (REQUEST_CODE_CHOOSE == requestCode) {
            if (data != null && MultiMediaSetting.obtainMultimediaType(data) == 0) {// 路径类型
                // 回调的是地址
                List<String> imagePaths = MultiMediaSetting.obtainPathResult(data);
                // After the clear, imageList.size() is 0, so the new paths are inserted from the
                // start.
                imageList.clear();
                imageList.addAll(imageList.size(), imagePaths);
                // Records from any earlier upload and the cursor are reset, so the chain begins a
                // new batch at file 0.
                upBatchBook.clear();
                uploadImageIndex = 0;
                qiNiuToken();
            }
            if (mUploadFileDialog != null) {
                mUploadFileDialog.dismiss();
            }
        }
        //移动
        if (resultCode == Constants.REQUEST_OPEN_CONTROL) {
            if (data != null) {
                try {
                    JSONObject object = new JSONObject(data.getStringExtra("data"));
                    if (!object.isNull("companyId")) {
                        object.getString("companyId");
                    }
                    // Only treeId starts a move; a JSON error is printed and no request is sent.
                    if (!object.isNull("treeId")) {
                        batchMoveBook(object.getString("treeId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both request codes lead only to a reload from page 1.
        if (Constants.REQUEST_ADD_NEW_PICTURE == requestCode && RESULT_OK == resultCode) {
            // Both request codes lead only to a reload from page 1.
            page = 1;
            getBookList();
        }
        if (requestCode == Constants.REQUEST_LOOK_PICTURE && RESULT_OK == resultCode) {
            page = 1;
            getBookList();
        }
        // The callback is reinstalled on every result, and a completed share leaves edit mode and
        // reloads the list.
        if (shareFileUtils != null) {
            shareFileUtils.setCallBack(new ResCallBack<BaseBean>(BookContentAc.this) {
                @Override
                public void onCall(BaseBean response, Call call, Response httpResponse) throws JSONException {
                    actionFinish();
                }
            });
            shareFileUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param view 输入框
     */
    public void hideKeyboard(View view) {
        // Uses the given view's window token, so the view passed in must be attached to a window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the tree popup once the list is loaded; otherwise it loads it through getResource,
     * which calls back here. After sorting the list always holds the root, so this does not loop.
     */
    private void showCategoryPop() {
        if (categoryListInfos != null && categoryListInfos.size() > 0) {
            // treeId must be numeric text for Integer.valueOf; "0" selects the root.
            if (!TextUtils.isEmpty(treeId)) {
                categoryMenuPop.setSelectId(Integer.valueOf(treeId));
            }
            categoryMenuPop.setData(categoryListInfos);
            categoryMenuPop.showPopupWindow(pictureCategoryView);

        } else {
            //获取目录信息
            getResource();
        }
    }

    /**
     * Shared ending for every completed batch action: leave edit mode, clear the selection, turn
     * pulling back on, then reload page 1 so the changes appear.
     */
    private void actionFinish() {
        showToolbar();
        layoutGallery.setVisibility(View.GONE);
        galleryAdapter.setEdit(false);
        controlFreshEnable(true);
        galleryAdapter.clearSelect();
        galleryAdapter.notifyDataSetChanged();

        //刷新接口
        page = 1;
        getBookList();
    }

    /**
     * Kept so onActivityResult can dismiss the chooser once the picker returns.
     */
    private UploadFileDialog mUploadFileDialog;

    /**
     * Offers camera or album; album allows up to 5 items and the camera only 1. Both need storage
     * permissions, and the camera also needs the camera permission.
     */
    private void showSelectPictureDialog() {
        List<String> showMenuList = new ArrayList<>();
        showMenuList.add("shoot");//拍照
        showMenuList.add("album");//从相册选择
        mUploadFileDialog = new UploadFileDialog(this, showMenuList, 1);
        mUploadFileDialog.setOnSelectItemListener(new UploadFileDialog.OnSelectItemListener() {
            @Override
            public void onSelectType(int type) {
                if (type == Constants.UploadFileEnum.album) {
                    //选择手机相册
                    checkPermission(type, 5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                } else if (type == Constants.UploadFileEnum.shoot) {
                    checkPermission(type, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                }
            }
        });
        mUploadFileDialog.show();
    }

    /**
     * Request code passed to the picker in open and matched in onActivityResult.
     */
    protected static final int REQUEST_CODE_CHOOSE = 236;
    /**
     * File paths waiting to be uploaded, replaced with each picker result.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * One record per successfully uploaded file, collected for the final batch registration.
     */
    private List<BatchBook> upBatchBook = new ArrayList<>();
    /**
     * Position in imageList of the next file to upload.
     */
    private int uploadImageIndex = 0;

    /**
     * Uploads files one at a time, calling itself again from each upload callback. Once the cursor
     * passes the end, every collected record is sent in one request. For example, 3 paths upload
     * indices 0, 1 and 2; then 3 >= 3 registers the 3 records with sorts "0", "1" and "2". An
     * empty list registers straight away with no records.
     */
    private void uploadImageQiNiu(List<String> files) {
        if (files == null || files.size() <= uploadImageIndex) {
            // companyId must be numeric text, otherwise Long.parseLong throws.
            MaterialDao.getInstance().addBatchBookChild(Long.parseLong(companyId), bookId, upBatchBook, new ResCallBack<BaseBean>(BookContentAc.this) {
                @Override
                public void onCall(BaseBean response, Call call, Response httpResponse) throws JSONException {
                    loading_ll.setVisibility(View.GONE);
                    // Success shows a confirmation, and dismissing it reloads page 1 so the new
                    // items appear.
                    if (response != null && response.getCode() == 0) {
                        dialog = new NormalDialog(BookContentAc.this);
                        dialog.showSingle("保存成功!", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                            @Override
                            public void selectResult(Boolean result) {
                                page = 1;
                                getBookList();
                            }
                        });
                    } else {
                        dialog.showSingle(response.getDesc(), getResources().getString(R.string.ok), null);
                    }
                }
            });
            return;
        }
        // Each file gets its own storage key, built at the time it is uploaded.
        String fullKey = getUpFileKey(files.get(uploadImageIndex));
        String fileName = Utils.getFileName(files.get(uploadImageIndex));
        // Reads the token stored by qiNiuToken, so qiNiuToken has to run first.
        QiniuUtils.uploadFile(files.get(uploadImageIndex), fullKey, LoginManager.getInstance().getQiNiuToKen(), new QiniuUtils.UploadCallbackQiNiu() {
            @Override
            public void onCallBack(String objectKey, ResponseInfo info) {
                try {
                    // Only a 200 status records the file and moves on to the next one; key,
                    // bucket, size and extension are read from the upload response JSON. Any other
                    // status stops the chain and tells the user.
                    if (info.statusCode == 200) {
                        BatchBook batchBook = new BatchBook();
                        batchBook.setCover(false);
                        batchBook.setTitle(fileName);
                        batchBook.setImg(info.response.getString("key"));
                        batchBook.setBucket(info.response.getString("bucket"));
                        batchBook.setWide(info.response.getJSONObject("imgInfo").getString("width"));
                        batchBook.setHigh(info.response.getJSONObject("imgInfo").getString("height"));
                        batchBook.setVolume(info.response.getJSONObject("imgInfo").getString("size"));
                        batchBook.setSuffix(info.response.getString("ext"));
                        // The sort number is the file's position in imageList, which keeps the
                        // picker's order.
                        batchBook.setSort(String.valueOf(uploadImageIndex));
                        upBatchBook.add(batchBook);
                        uploadImageIndex++;
                        uploadImageQiNiu(files);
                    } else {
                        loading_ll.setVisibility(View.GONE);
                        dialog.showSingle("上传图片失败:" + info.error, getResources().getString(R.string.ok), null);
                    }
                } catch (Exception e) {
                    // If the response lacks one of the expected fields, the file is skipped
                    // without a record and the chain continues, so sort numbers can have gaps such
                    // as "0", "2".
                    uploadImageIndex++;
                    uploadImageQiNiu(files);
                }

            }
        });
    }

    /**
     * Builds a key as cid<company>/uid<user>/<yyyyMMddHHmm>/mobile/rc-upload-<millis>.<extension>;
     * for example, cid 12, uid 34 and a .jpg file give
     * cid12/uid34/<minute>/mobile/rc-upload-<millis>.jpg.
     */
    private String getUpFileKey(String fileName) {
        UserInfo info = LoginManager.getInstance().getUserInfo();
        if (info != null) {
            String cmpID = info.getCid();
            String uid = String.valueOf(info.getUid());
            // Formatted with the device's default time zone and locale.
            SimpleDateFormat timeF = new SimpleDateFormat("yyyyMMddHHmm");
            String ftime = timeF.format(new Date(System.currentTimeMillis()));
            String suffix = Utils.getExtensionName(fileName);
            String timestamp = String.valueOf(System.currentTimeMillis());
            // The minute folder and the millisecond stamp come from two separate clock reads.
            return String.format("cid%s/uid%s/%s/mobile/rc-upload-%s.%s", cmpID, uid, ftime, timestamp, suffix);
        } else {
            // Without a logged-in user, the shared empty value from GAPP is returned as the key.
            return GAPP.Empty;
        }
    }

    /**
     * 获取七牛云token
     */
    private void qiNiuToken() {
        // Requests an upload token; on success it stores the token in LoginManager and then starts
        // the upload chain from the current cursor.
        UserDao.getInstance().qiNiuToken("2", new ResCallBack<BaseBean<QiNiuTokenEntity>>(BookContentAc.this) {
            @Override
            public void onCall(BaseBean<QiNiuTokenEntity> response, Call call, Response httpResponse) throws JSONException {
                if (response != null && response.getData() != null && response.getCode() == 0) {
                    QiNiuTokenEntity entity = response.getData();
                    // The token must be stored before uploadImageQiNiu runs, because each file
                    // upload reads it from LoginManager.
                    LoginManager.getInstance().setQiNiuToKen(entity.getToken());
                    uploadImageQiNiu(imageList);
                } else {
                    dialog.showSingle("获取七牛云token失败:" + response.getDesc(), getResources().getString(R.string.ok), null);
                }
            }
        });
    }

    /**
     * The permission check runs on the UI thread; the picker opens only if every permission is
     * granted, and a denial does nothing.
     */
    private void checkPermission(final int type, final int maxSelectable, final String[] permission) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkPermission(BookContentAc.this, permission, new PermissionCallback() {
                    @Override
                    public void onRequestCallBack(boolean granted) {
                        if (granted) {
                            open(type, maxSelectable);
                        }
                    }
                });
            }
        });
    }

    /**
     * Configures and opens the picker; type chooses the opening tab and the media kinds, and
     * maxSize applies to images, videos and audio alike. The chosen paths come back to
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void open(int type, int maxSize) {
        CameraSetting cameraSetting = new CameraSetting();
        AlbumSetting albumSetting = new AlbumSetting(true)
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .originalEnable(true)
                .maxOriginalSize(10);
        RecorderSetting recorderSetting = new RecorderSetting();
        GlobalSetting globalSetting = MultiMediaSetting.from(BookContentAc.this)
                .choose(MimeType.ofAll());
        // Tab positions used: 0 for the album, 1 for the camera, 2 for the recorder; the album
        // case shows images only.
        if (type == Constants.UploadFileEnum.audio) {
            globalSetting.defaultPosition(2);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
        } else if (type == Constants.UploadFileEnum.shoot) {
            globalSetting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofImage());
        } else if (type == Constants.UploadFileEnum.video) {
            globalSetting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofVideo());
        } else if (type == Constants.UploadFileEnum.album) {
            globalSetting.defaultPosition(0);
            albumSetting.showSingleMediaType(true);
            albumSetting.mimeTypeSet(MimeType.ofImage());
        } else {
            globalSetting.defaultPosition(0);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
            albumSetting.mimeTypeSet(MimeType.ofAll());
        }
        // Files are saved through the app's file provider into the "easy/course" folder, and
        // thumbnails are loaded with Glide.
        globalSetting.cameraSetting(cameraSetting)
                .recorderSetting(recorderSetting)
                .albumSetting(albumSetting)
                .setOnMainListener(view -> Toast.makeText(this, "自定义失败信息：录音已经达到上限", Toast.LENGTH_LONG).show())
                .allStrategy(new SaveStrategy(true, "com.easy.course.fileprovider", "easy/course"))// 同时设置拍照或录像
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(maxSize, maxSize, maxSize)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Refresh and load-more are switched together; they are turned off during edit mode so the
     * selected items stay in the list.
     */
    private void controlFreshEnable(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
        refreshLayout.setEnableRefresh(enable);
    }
}
