/*
 * Shows the current company's books as a paged grid of covers, filtered by a category tree and an
 * optional search text. Book pages come from MaterialDao.getBookList into imageInfos, and the
 * category list is loaded lazily by getResource before the tree popup is shown. A long press
 * switches the grid into edit mode, where taps select covers and the bottom bar can share,
 * collect, move, rename or delete them. Each of those server actions ends in actionFinish, which
 * leaves edit mode and reloads page 1. The fields page, hasMore, treeId and the search field are
 * shared state that every reload reads.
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
import com.easy.course.adapter.BookCoverAdapter;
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

public class BookAc extends BaseActivity {


    @BindView(R.id.picture_category_tree_tv)
    TextView pictureCategoryTreeTv;
    @BindView(R.id.picture_category_view)
    View pictureCategoryView;
    @BindView(R.id.gallery_gv)
    GridView galleryGv;
    @BindView(R.id.action_share_tv)
    TextView actionShareTv;
    @BindView(R.id.action_collection_tv)
    TextView actionCollectionTv;
    @BindView(R.id.action_more_tv)
    TextView actionMoreTv;
    @BindView(R.id.layout_gallery)
    LinearLayout layoutGallery;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_ll)
    RelativeLayout loadingView;
    @BindView(R.id.tool_bar)
    LinearLayout toolBar;

    private DLPopupWindow popupWindow;
    private DLPopupWindow morePopWindow;
    /**
     * mList holds the toolbar add-menu entries and mMoreList the edit-mode "more" entries; the
     * click handlers pick an action by comparing an entry's text with a string resource, so
     * changing either text changes what a tap does.
     */
    private List<DLPopItem> mList = new ArrayList<>();
    private List<DLPopItem> mMoreList = new ArrayList<>();
    /**
     * Flat, tree-ordered category list built by sortCategoryList; it starts empty, and while it is
     * empty showCategoryPop fetches it instead of showing the popup.
     */
    private List<MaterialCategoryListInfo> categoryListInfos;
    private MaterialCategoryTreePop categoryMenuPop;
    /**
     * The same list object is handed to the adapter; a page-1 load replaces its contents and later
     * pages append to it.
     */
    private List<ImageInfo> imageInfos;
    private BookCoverAdapter bookCoverAdapter;
    /**
     * Category filter sent with every list request, kept as a string because it is compared with
     * getTreeId() + ""; "0" is the root entry that sortCategoryList inserts, and showCategoryPop
     * parses the value with Integer.valueOf.
     */
    private String treeId = "0";
    private CustomerInputDialog renameDialog;

    @BindView(R.id.action_cancel_tv)
    TextView actionCancelTv;
    @BindView(R.id.action_select_all_tv)
    TextView actionSelectAllTv;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.search_input_et)
    EditText searchInputEt;
    @BindView(R.id.search_cancel_tv)
    TextView searchCancelTv;
    BottomMenuDialog deleteDialog;

    /**
     * Starts the activity with no extras, so it always opens on the root category with an empty
     * search.
     */
    public static void goToBookAc(Context context) {
        Intent intent = new Intent(context, BookAc.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initWidget() {
        footerSetting.setVisible(View.GONE);
        toolbarUtil.setTitle(getString(R.string.title_book));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftExtraImage(R.mipmap.icon_action_catalog);
        toolbarUtil.setRightExtraImage(R.mipmap.icon_action_search);

        // The toolbar's add icon only gets an image when the current company allows uploads. The
        // menu listener of initRightMenu is attached either way.
        if (LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().isCanUpload()) {
            toolbarUtil.setRightImage(R.mipmap.icon_menu_add);
        } else {
            toolbarUtil.setRightImage(0);
        }
        toolbarUtil.setLeftImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookAc.this.finish();
            }
        });
        // Toggles the category popup; isNeedShow is set first so that a category fetch started by
        // this tap also ends by displaying the popup.
        toolbarUtil.setLeftExtraImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryMenuPop.isShowing()) {
                    categoryMenuPop.dismiss();
                } else {
                    isNeedShow = true;
                    showCategoryPop();
                }
            }
        });

        // Enters search mode: hides the toolbar and the category label, and clears both the query
        // and the category filter, so a search covers all categories and starts again from page 1.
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
                getBookList();
            }
        });

        initRightMenu();
        initActionMoreMenu();
        initImageData();
        initCatalog();
        searchInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // A search starts again from page 1.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchInputEt);
                    page = 1;
                    getBookList();
                    return true;
                }
                return false;
            }
        });
        pictureCategoryTreeTv.setText("全部");
    }

    /**
     * Wires the grid and pull-to-refresh; refresh always restarts from page 1, while load-more
     * advances page only when the last response reported a next page.
     */
    private void initImageData() {
        imageInfos = new ArrayList<>();
        bookCoverAdapter = new BookCoverAdapter(BookAc.this, imageInfos);
        galleryGv.setAdapter(bookCoverAdapter);
        galleryGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters edit mode: the bottom action bar appears with its buttons
                // disabled until something is selected, and refresh and load-more are turned off
                // so the list cannot be replaced while covers are being selected.
                hideToolbar();
                layoutGallery.setVisibility(View.VISIBLE);
                setActionEnable(false);
                bookCoverAdapter.setEdit(true);
                controlFreshEnable(false);
                bookCoverAdapter.notifyDataSetChanged();
                return true;
            }
        });

        galleryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bookCoverAdapter.isEdit()) {
                    // The flag is read before it is flipped, so an item is added to the selection
                    // list only when it was unselected and removed only when it was selected,
                    // keeping list and flags in step; e.g. tapping one unselected cover adds it,
                    // sets its flag, and enables the actions because the size is now 1.
                    if (bookCoverAdapter.getItem(position).isSelected()) {
                        bookCoverAdapter.getSelectImageList().remove(bookCoverAdapter.getItem(position));
                    } else {
                        bookCoverAdapter.getSelectImageList().add(bookCoverAdapter.getItem(position));
                    }
                    bookCoverAdapter.getItem(position).setSelected(!bookCoverAdapter.getItem(position).isSelected());
                    bookCoverAdapter.notifyDataSetChanged();
                    setActionEnable(bookCoverAdapter.getSelectImageList().size() > 0);
                } else {
                    // Outside edit mode a tap opens the book's content screen, passing its id and
                    // company id as strings plus its title.
                    BookContentAc.goToBookContentAc(BookAc.this, bookCoverAdapter.getItem(position).getId() + "", bookCoverAdapter.getItem(position).getCompanyId() + "", bookCoverAdapter.getItem(position).getTitle());
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                if (hasMore) {
                    page++;
                    getBookList();
                } else {
                    // With no further page no request is sent; message 2 ends the load-more
                    // animation 2000 ms later and shows a "no more" toast.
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

    private void initCatalog() {
        categoryListInfos = new ArrayList<>();
        categoryMenuPop = new MaterialCategoryTreePop(BookAc.this, new CategoryPopCallback() {
            @Override
            public void OnCategoryPopClick(String treeId, String treeName) {
                // Choosing a category shows its name, stores its id as the filter and reloads from
                // page 1; the current search text is kept, because getBookList reads it from the
                // input field.
                pictureCategoryTreeTv.setText(treeName + "");
                BookAc.this.treeId = treeId;
                page = 1;
                getBookList();
            }
        });
    }

    /**
     * Resets the share, collect and more buttons together and gives the collect button its
     * "collect" label; only when exactly one book is selected and it is already collected does the
     * button switch to the activated "cancel collect" state, so a multi-selection always shows
     * "collect", matching onViewClicked, which batch-collects in that case.
     */
    private void setActionEnable(boolean enable) {
        actionShareTv.setEnabled(enable);
        actionShareTv.setSelected(enable);
        actionCollectionTv.setEnabled(enable);
        actionCollectionTv.setSelected(enable);
        actionCollectionTv.setActivated(false);
        actionMoreTv.setEnabled(enable);
        actionMoreTv.setSelected(enable);
        actionCollectionTv.setText("收藏");

        if (bookCoverAdapter.getSelectImageList().size() == 1) {
            if (bookCoverAdapter.getSelectImageList().get(0).isCollect()) {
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
        getBookList();
    }

    private void initActionMoreMenu() {
        mMoreList.clear();
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_move, this.getResources().getString(R.string.action_move), 0x333333));
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_rename, this.getResources().getString(R.string.action_rename), 0x333333));
        mMoreList.add(new DLPopItem(R.mipmap.icon_action_del, this.getResources().getString(R.string.action_del), 0x333333));
    }

    private void showMoreActionMenu() {
        // The rename entry is greyed out (other icon, colour #999999) unless exactly one book is
        // selected; its click handler repeats that check, so tapping the greyed entry does
        // nothing.
        boolean enable = bookCoverAdapter.getSelectImageList().size() == 1;
        mMoreList.get(1).setLocal_icon(enable ? R.mipmap.icon_action_rename : R.mipmap.icon_action_rename_disable);
        mMoreList.get(1).setColor(Color.parseColor(enable ? "#333333" : "#999999"));
        morePopWindow = new DLPopupWindow(this, mMoreList, 2);
        // getRight() is at most the screen width, so offsetX is zero or negative; the drop-down is
        // moved left by the gap between the button's right edge and the screen's right edge, and
        // then by a further 120 pixels.
        int offsetX = actionMoreTv.getRight() - ScreenSizeUtils.getInstance(this).getScreenWidth();
        morePopWindow.showAsDropDown(actionMoreTv, offsetX - 120, 0);
        morePopWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
            @Override
            public void OnClick(int position) {

                if (mMoreList.get(position).getText().equals(BookAc.this.getResources().getString(R.string.action_move))) {
                    // Move opens the H5 catalog picker with a confirm label and the
                    // "getTreeSelect" name; the chosen tree comes back through onActivityResult,
                    // which calls batchMoveBook with it.
                    WVDSBridgeInvoke.go(BookAc.this, LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.BookUrl, getResources().getString(R.string.select_catalog), "确认", "getTreeSelect");
                } else if (mMoreList.get(position).getText().equals(BookAc.this.getResources().getString(R.string.action_rename))) {
                    if (bookCoverAdapter.getSelectImageList().size() == 1) {
                        showRenameDialog();
                    }
                } else if (mMoreList.get(position).getText().equals(BookAc.this.getResources().getString(R.string.action_del))) {
                    showDeleteDialog();
                }
            }
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 15 dp at density 1.5 gives
     * 22.5 + 0.5 = 23.0, which becomes 23 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initRightMenu() {
        mList.clear();
        mList.add(new DLPopItem(R.mipmap.icon_action_upload, this.getResources().getString(R.string.action_upload_book), 0x333333));
        mList.add(new DLPopItem(R.mipmap.icon_action_edit, this.getResources().getString(R.string.action_edit_book_category), 0x333333));
        toolbarUtil.setRightImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built anew on each tap from mList; upload opens the upload screen
                // and the other entry opens the H5 catalog editor.
                popupWindow = new DLPopupWindow(BookAc.this, mList, 2);
                popupWindow.showAsDropDown(toolbarUtil.getRightView(), 0, 0);
                popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        if (mList.get(position).getText().equals(BookAc.this.getResources().getString(R.string.action_upload_book))) {
                            UploadNewBookAc.goUploadNewBookAc(BookAc.this);
                        } else if (mList.get(position).getText().equals(BookAc.this.getResources().getString(R.string.action_edit_book_category))) {
                            WVDSBridgeInvoke.go(BookAc.this, LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.BookCatalogUrl, getResources().getString(R.string.action_edit_picture));
                        }

                    }
                });
            }
        });
    }

    /**
     * Decides whether showCategoryPop displays the popup or only hands it fresh data; the catalog
     * button sets it to true and onActivityResult sets it to false for a silent refresh.
     */
    private boolean isNeedShow = true;

    private void getResource() {
        // Fetches the "Book" category list for the current company; when the code is 0 it orders
        // the list and calls showCategoryPop again, which now finds a non-empty list, and on any
        // other result nothing is shown and the old list stays.
        MaterialDao.getInstance().getMaterialMenuList("Book", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "", new ResCallBack<BaseBean<List<MaterialCategoryListInfo>>>(BookAc.this) {
            @Override
            public void onCall(BaseBean<List<MaterialCategoryListInfo>> data, Call call, Response response) throws JSONException {
                if (data != null && data.getCode() == 0) {
                    sortCategoryList(data.getData());
                    showCategoryPop();
                }

            }
        });

    }

    /**
     * Builds categoryListInfos as a depth-first tree: a synthetic root with id 0 comes first, then
     * each visited entry pulls its children out of the input list and inserts them right after
     * itself. E.g. input A(id 1, parent 0), B(id 2, parent 0), C(id 3, parent 1): the root gains A
     * and then B at index 1, giving [root, B, A]; visiting A then inserts C, giving [root, B, A,
     * C]. Siblings come out in reverse input order.
     */
    private void sortCategoryList(List<MaterialCategoryListInfo> categoryListInfo) {
        int size = categoryListInfo.size();
        categoryListInfos.clear();
        MaterialCategoryListInfo materialCategoryListInfo = new MaterialCategoryListInfo();
        materialCategoryListInfo.setDeepth(0);
        materialCategoryListInfo.setTreeId(0);
        materialCategoryListInfo.setParentId(0);
        materialCategoryListInfo.setTreeName("全部");
        materialCategoryListInfo.setPath("/0/");
        categoryListInfos.add(0, materialCategoryListInfo);
        boolean contained = false;
        for (int i = 0; i < categoryListInfos.size(); i++) {

            if (treeId.equals(categoryListInfos.get(i).getTreeId() + "")) {
                contained = true;
            }
            for (int j = 0; j < categoryListInfo.size(); j++) {
                // Entries are removed from the input as they are placed; setting j to -1 restarts
                // the scan at 0 over the shrunk list, so no child is skipped after a removal.
                // Entries whose parent is never placed stay in the input and are left out.
                if (categoryListInfos.get(i).getTreeId() == categoryListInfo.get(j).getParentId()) {
                    categoryListInfos.add(i + 1, categoryListInfo.remove(j));
                    j = -1;//重新开始遍历
                }
            }
        }
        // When the stored filter no longer matches any placed category, for example after that
        // category was deleted, the filter falls back to the root "0".
        treeId = contained ? treeId : "0";
    }

    /**
     * page stays 0 until startInvoke sets it to 1; every request sends the current value, and
     * hasMore holds the last response's next-page flag.
     */
    private int page = 0;
    private boolean hasMore;

    /**
     * Shows the loading view, then requests the given page for the current company, category
     * filter and trimmed search text; a reply whose code is not 0 goes through the same onError
     * path as a failed call.
     */
    private void getBookList() {
        loadingView.setVisibility(View.VISIBLE);
        String searchContent = searchInputEt.getText().toString().trim();
        MaterialDao.getInstance().getBookList(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "", treeId, searchContent, page, new ResCallBack<BaseBean<BookPagingBean>>(BookAc.this) {
            @Override
            public void onCall(BaseBean<BookPagingBean> data, Call call, Response response) throws JSONException {
                if (data != null && data.getCode() == 0) {
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(true);
                    // Page 1 replaces the list, so a refresh, a new search or a category change
                    // never keeps covers from the previous query.
                    if (page == 1) {
                        imageInfos.clear();
                    }
                    hasMore = data.getData().isHasNextPage();
                    imageInfos.addAll(data.getData().getList());
                    bookCoverAdapter.setDataList(imageInfos);
                    bookCoverAdapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                } else {
                    onError(call, response, null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed load-more asks for the same page next time.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                loadingView.setVisibility(View.GONE);


            }
        });

    }

    @OnClick({R.id.action_more_tv, R.id.action_cancel_tv, R.id.action_collection_tv, R.id.action_share_tv, R.id.action_select_all_tv, R.id.search_cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_more_tv:
                showMoreActionMenu();
                break;
            case R.id.action_cancel_tv:
                // Cancel leaves edit mode and clears the selection the same way actionFinish does,
                // but without reloading the list.
                showToolbar();
                layoutGallery.setVisibility(View.GONE);
                bookCoverAdapter.setEdit(false);
                controlFreshEnable(true);
                bookCoverAdapter.clearSelect();
                bookCoverAdapter.notifyDataSetChanged();
                break;
            case R.id.action_collection_tv:
                // One selected book toggles its collected state, and several selected books are
                // always collected in one batch call; the button's activated state changes at
                // once, before the server replies.
                if (bookCoverAdapter.getSelectImageList().size() == 1) {
                    if (bookCoverAdapter.getSelectImageList().get(0).isCollect()) {
                        doCancelBatchCollect();
                        actionCollectionTv.setActivated(false);
                    } else {
                        doCollect();
                        actionCollectionTv.setActivated(true);
                    }
                } else if (bookCoverAdapter.getSelectImageList().size() > 1) {
                    doBatchCollect();
                    actionCollectionTv.setActivated(true);
                }

                break;
            case R.id.action_share_tv:
                // The ShareFileUtils instance is kept in a field so that onActivityResult can
                // forward the share's activity result to it.
                shareFileUtils = new ShareFileUtils(this);
                shareFileUtils.buildBookShareParams(bookCoverAdapter.getSelectImageList());
                break;
            case R.id.action_select_all_tv:
                // After select-all, the action buttons are enabled exactly when the adapter
                // reports a non-empty selection.
                bookCoverAdapter.selectAll();
                setActionEnable(bookCoverAdapter.getSelectImageList().size() > 0);
                break;
            case R.id.search_cancel_tv:
                // Leaves search mode by reversing what the search icon did: hides the search bar,
                // restores the toolbar and the root category label, clears the query, and reloads
                // page 1.
                layoutSearch.setVisibility(View.GONE);
                pictureCategoryTreeTv.setVisibility(View.VISIBLE);
                pictureCategoryTreeTv.setText("全部");
                searchInputEt.setText("");
                treeId = "0";
                showToolbar();
                hideKeyboard(searchInputEt);
                page = 1;
                getBookList();
                break;
            default:
                break;
        }
    }


    /**
     * Created while the activity is constructed, so its callback runs on the main thread and may
     * touch the refresh layout; message 2 is posted by onLoadMore.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        //一个接收消息的回调函数
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshLayout.finishRefresh(true);
                    break;
                case 2:
                    refreshLayout.finishLoadMore(true);
                    ToastUtil.toastLongMessage("没有更多了");
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * Sends the ids of every selected book as strings; the reply's desc is shown as a toast and
     * actionFinish leaves edit mode and reloads page 1.
     */
    private void batchDelBook() {
        List<String> ids = new ArrayList<>();
        for (ImageInfo imageInfo : bookCoverAdapter.getSelectImageList()) {
            ids.add(imageInfo.getId() + "");
        }
        MaterialDao.getInstance().batchDelBook(ids, new ResCallBack<BaseBean>(BookAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtil.toastLongMessage(data.getDesc());
                actionFinish();
            }
        });


    }

    /**
     * groupId is the tree id returned by the H5 picker; every selected book is moved into it for
     * the current company, then the list reloads through actionFinish.
     */
    private void batchMoveBook(String groupId) {
        List<String> ids = new ArrayList<>();
        for (ImageInfo imageInfo : bookCoverAdapter.getSelectImageList()) {
            ids.add(imageInfo.getId() + "");
        }
        MaterialDao.getInstance().batchMoveBook(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid(), groupId, ids, new ResCallBack<BaseBean>(BookAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtil.toastLongMessage(data.getDesc());
                actionFinish();
            }
        });


    }

    /**
     * Renames the first selected book; showMoreActionMenu only reaches this with exactly one
     * selection.
     */
    private void renameBook(String newName) {
        MaterialDao.getInstance().renameBook(bookCoverAdapter.getSelectImageList().get(0).getId() + "", newName, new ResCallBack<BaseBean>(BookAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtil.toastLongMessage(data.getDesc());
                actionFinish();
            }
        });

    }

    private void showRenameDialog() {
        // The input is pre-filled with the selected book's current title.
        renameDialog = new CustomerInputDialog(this, "请输入书籍名称", bookCoverAdapter.getSelectImageList().get(0).getTitle(), "请输入书籍名称", "取消", "确定");
        renameDialog.setViewClickListener(new CustomerInputDialog.ViewClickListener() {
            @Override
            public void rightAction() {
                String newName = renameDialog.getInputContent();
                // An empty entry returns without dismissing, so the dialog stays open and no
                // request is sent.
                if (TextUtils.isEmpty(newName)) {
                    return;
                }
                renameDialog.dismiss();
                renameBook(newName);
            }

            @Override
            public void leftAction() {
            }
        });
        renameDialog.showDialog();
    }

    private ShareFileUtils shareFileUtils;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 303: result returned from the H5 catalog selection page
        if (resultCode == Constants.REQUEST_OPEN_CONTROL) {
            if (data != null) {
                try {
                    // The picker returns its selection as a JSON string in the "data" extra; a
                    // present treeId starts the move of the selected books.
                    JSONObject bodyJson = new JSONObject(data.getStringExtra("data"));
                    if (!bodyJson.isNull("companyId")) {
                        bodyJson.getString("companyId");
                    }
                    if (!bodyJson.isNull("treeId")) {
                        batchMoveBook(bodyJson.getString("treeId"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A successful upload screen result reloads the list from page 1 so that the new book
        // appears.
        if (requestCode == Constants.REQUEST_ADD_NEW_PICTURE && RESULT_OK == resultCode) {
            page = 1;
            getBookList();
        }
        // Every returned result also refetches the categories, so changes made in the H5 catalog
        // editor show up and a deleted filter falls back to "0"; isNeedShow is false, so the popup
        // only receives the new data and stays hidden.
        isNeedShow = false;
        getResource();
        if (null != shareFileUtils) {
            // The callback is set before the result is forwarded, so when the share flow's
            // callback runs, actionFinish ends edit mode and reloads.
            shareFileUtils.setCallBack(new ResCallBack<BaseBean>(BookAc.this) {
                @Override
                public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                    actionFinish();
                }
            });
            shareFileUtils.onActivityResult(requestCode, resultCode, data);
        }


    }

    public void hideKeyboard(View view) {
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to be hidden.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showDeleteDialog() {
        // Confirming dismisses the dialog and deletes every selected book; cancelling only
        // dismisses it.
        deleteDialog = new BottomMenuDialog(this, getString(R.string.del_select_books));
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

    private void showCategoryPop() {
        // With categories already loaded it marks the current filter as selected and passes the
        // list to the popup, showing it only when isNeedShow is true; with none loaded it fetches
        // them, and getResource calls back here once they arrive.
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
     * Shared ending for every server action: leaves edit mode, re-enables refresh, clears the
     * selection and reloads from page 1 so the grid reflects the change.
     */
    private void actionFinish() {
        showToolbar();
        layoutGallery.setVisibility(View.GONE);
        bookCoverAdapter.setEdit(false);
        controlFreshEnable(true);
        bookCoverAdapter.clearSelect();
        bookCoverAdapter.notifyDataSetChanged();
        page = 1;
        getBookList();
    }

    /**
     * Turns refresh and load-more on or off together; edit mode keeps both off.
     */
    private void controlFreshEnable(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
        refreshLayout.setEnableRefresh(enable);
    }

    /**
     * Collects only the first selected book, which is the single selection in the only path that
     * calls this, with file type "6" and source "innerBook".
     */
    private void doCollect() {
        CollectParams collectParams = new CollectParams();
        collectParams.setBusinessId(bookCoverAdapter.getSelectImageList().get(0).getId() + "");
        collectParams.setFileType("6");
        collectParams.setCollectFrom("innerBook");
        MaterialDao.getInstance().collectFile(collectParams, new ResCallBack<BaseBean>(BookAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtils.showCustomerToast(BookAc.this, "操作成功");
                actionFinish();
            }
        });
    }

    /**
     * Builds one collect entry per selected book, with the same file type and source as doCollect,
     * and sends them all in one request.
     */
    private void doBatchCollect() {
        List<CollectParams> paramsList = new ArrayList<>();
        for (int i = 0; i < bookCoverAdapter.getSelectImageList().size(); i++) {
            CollectParams collectParams = new CollectParams();
            collectParams.setBusinessId(bookCoverAdapter.getSelectImageList().get(i).getId() + "");
            collectParams.setFileType("6");
            collectParams.setCollectFrom("innerBook");
            paramsList.add(collectParams);
        }
        MaterialDao.getInstance().batchCollectFile(paramsList, new ResCallBack<BaseBean>(BookAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtils.showCustomerToast(BookAc.this, "操作成功");
                actionFinish();
            }
        });
    }

    /**
     * Cancel entries carry only the business id of each selected book, with no file type or
     * source.
     */
    private void doCancelBatchCollect() {
        List<CollectParams> paramsList = new ArrayList<>();
        for (int i = 0; i < bookCoverAdapter.getSelectImageList().size(); i++) {
            CollectParams collectParams = new CollectParams();
            collectParams.setBusinessId(bookCoverAdapter.getSelectImageList().get(i).getId() + "");
            paramsList.add(collectParams);
        }
        MaterialDao.getInstance().cancelBatchCollectFile(paramsList, new ResCallBack<BaseBean>(BookAc.this) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) throws JSONException {
                ToastUtils.showCustomerToast(BookAc.this, "取消收藏成功");
                actionFinish();
            }
        });
    }
}
