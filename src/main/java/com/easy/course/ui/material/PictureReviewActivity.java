/*
 * Shows a swipeable, zoomable full-screen gallery of ImageInfo items and lets the user share,
 * collect, rename or delete the one on screen. The screen is opened for result through
 * goToPictureReviewActivity with a list, a start index and a document type, or rebuilt from the
 * saved-state bundle after recreation. mPosition tracks the visible page, and every action reads
 * mDatas at that index. The pager adapter holds the same list object, so edits to mDatas reach the
 * pages on notifyDataSetChanged. Server requests go through MaterialDao, and the local list
 * changes and RESULT_OK is set only after accepted approves the reply. The type "book" hides the
 * collect button, shows a page counter instead and picks the book variant of each request.
 */
package com.easy.course.ui.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.SuperKotlinView.pictureview.PhotoView;
import com.SuperKotlinView.pictureview.PhotoViewAttacher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.CollectParams;
import com.easy.course.entity.ImageInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.MaterialDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.utils.ShareFileUtils;
import com.easy.course.utils.ToastUtils;
import com.easy.course.widget.HackyViewPager;
import com.easy.course.widget.dialog.BottomMenuDialog;
import com.easy.course.widget.dialog.CustomerInputDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class PictureReviewActivity extends BaseActivity {


  private String imgUrl = "";
  /**
   * Created anew on each share click and kept in a field so that onActivityResult can hand the
   * returning result to the instance that started the share.
   */
  private ShareFileUtils shareFileUtils;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_picture_review;
  }

  private static final int REQUEST_CHECK_DETAIL_CODE = Constants.REQUEST_LOOK_PICTURE;

  @BindView(R.id.review_img)
  ImageView reviewImg;

  /**
   * The same list instance is given to ViewPageAdapter, so removals and renames made here are what
   * the pager shows after notifyDataSetChanged.
   */
  private ArrayList<ImageInfo> mDatas;
  @BindView(R.id.picture_index_tv)
  TextView pictureIndexTv;
  @BindView(R.id.action_share_tv)
  TextView actionShareTv;
  @BindView(R.id.action_collection_tv)
  TextView actionCollectionTv;
  @BindView(R.id.action_rename_tv)
  TextView actionRenameTv;
  @BindView(R.id.action_del_tv)
  TextView actionDelTv;
  @BindView(R.id.layout_picture_actions)
  LinearLayout layoutPictureActions;
  @BindView(R.id.images_viewpages)
  HackyViewPager imagesViewpages;
  private PagerAdapter pagerAdapter;
  /**
   * Index into mDatas of the page on screen; onPageSelected updates it and onSaveInstanceState
   * stores it.
   */
  private int mPosition = 0;
  @BindView(R.id.loading_ll)
  RelativeLayout loadingView;

  /**
   * Null on a fresh launch; initWidget reads it to choose between restored state and the launch
   * intent, so it only has effect if it is set before initWidget runs.
   */
  private Bundle savedData;
  private String bookId = "";
  private String type = "";

  @Override
  protected void initWidget() {
    toolbarUtil.setLeftImage(R.mipmap.arrow_back);
    toolbarUtil.setLeftImgClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    footerSetting.setVisible(View.GONE);
    actionShareTv.setSelected(true);
    actionRenameTv.setSelected(true);
    actionDelTv.setSelected(true);
    this.mDatas = new ArrayList<ImageInfo>();

    // The "isSave" flag, written in onSaveInstanceState, marks a bundle that carries this screen's
    // data; restore uses the same keys as the intent extras.
    if (savedData != null && savedData.getBoolean("isSave")) {
      mDatas = savedData.getParcelableArrayList("images");
      mPosition = savedData.getInt("position", 0);
      type = savedData.getString("doc_type");
    } else {
      // The launch intent carries the list as a Serializable extra, while the saved state stores
      // it as a parcelable list.
      mDatas = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("images");
      mPosition = getIntent().getIntExtra("position", 0);
      type = getIntent().getStringExtra("doc_type");
    }
    pagerAdapter = new ViewPageAdapter(mDatas);
    imagesViewpages.setAdapter(pagerAdapter);
    // The page listener is added only after this call, so no onPageSelected arrives for the start
    // page; the counter or collect state and the title are set by hand below.
    imagesViewpages.setCurrentItem(mPosition);

    if ("book".equals(type)) {
      actionCollectionTv.setVisibility(View.GONE);
      // The counter is 1-based: start index 2 in a list of 5 shows "3/5".
      pictureIndexTv.setText(mPosition + 1 + "/" + mDatas.size());
    } else {
      freshCollectStatus();
    }

    // Requires a non-empty list and a start position inside it.
    toolbarUtil.setTitle(mDatas.get(mPosition).getTitle());

    imagesViewpages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Keeping mPosition in step with the pager is what makes every action button target the
        // visible page.
        mPosition = position;
        if ("book".equals(type)) {
          pictureIndexTv.setText(position + 1 + "/" + mDatas.size());
        } else {
          freshCollectStatus();
        }

        toolbarUtil.setTitle(mDatas.get(position).getTitle());
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Builds one PhotoView per page and tags it with its index, so getItemPosition can tell which
   * pages to rebuild after the list changes.
   */
  class ViewPageAdapter extends PagerAdapter {

    /**
     * setTag(int, Object) needs an application resource id as its key, so a string resource id is
     * used.
     */
    private final int TAG_KEY = R.string.image_key;
    private List<ImageInfo> list;

    public ViewPageAdapter(List<ImageInfo> list) {
      this.list = list;
    }

    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
      PhotoView photoView = new PhotoView(container.getContext());
      String src = "";
      if (type.equals("book")) {
        src = list.get(position).getImg();
      } else {
        src = list.get(position).getImg();
      }
      // Glide loads the image asynchronously at high priority, fits it to the page and shows
      // image_failed if the load fails.
      Glide.with(PictureReviewActivity.this).load(src)
          .apply(new RequestOptions()
              .priority(Priority.HIGH)
              .error(R.mipmap.image_failed)
              .fitCenter())
          .into(photoView);
      // The tag holds the index at creation time; after a delete, rebuilt pages get fresh tags
      // that match their new indexes.
      photoView.setTag(TAG_KEY, position);
      container.addView(photoView);
      // A single tap shows or hides the toolbar and the action bar together.
      photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
          toggleShowMenu();
        }
      });

      // Returning true consumes the long press, so it goes no further.
      photoView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return true;
        }
      });
      return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      // The object is the PhotoView returned by instantiateItem, since isViewFromObject compares
      // the two by identity.
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }

    /**
     * Pages tagged mPosition or later report POSITION_NONE, so notifyDataSetChanged rebuilds them.
     * After a delete they show the items that moved down one index, and after a rename the current
     * item is reloaded. Earlier pages are kept as they are.
     */
    @Override
    public int getItemPosition(Object object) {
      if (mPosition <= (int) ((View) object).getTag(TAG_KEY)) {
        return POSITION_NONE;
      }
      return POSITION_UNCHANGED;

    }
  }

  @Override
  protected void startInvoke() {

  }

  @Override
  protected void getSavedInstanceStats(Bundle savedInstanceState) {
    // Only stores the recreate bundle; initWidget does the restoring.
    this.savedData = savedInstanceState;
  }

  /**
   * The context is cast to Activity, so it must be one. The caller receives
   * REQUEST_CHECK_DETAIL_CODE with RESULT_OK after a rename, a delete or a collect change.
   */
  public static void goToPictureReviewActivity(Context context, ArrayList<ImageInfo> images, int position, String docType) {
    Intent intent = new Intent(context, PictureReviewActivity.class);
    intent.putExtra("images", images);
    intent.putExtra("position", position);
    intent.putExtra("doc_type", docType);
    ((Activity) context).startActivityForResult(intent, REQUEST_CHECK_DETAIL_CODE);
  }


  private CustomerInputDialog renameDialog;
  BottomMenuDialog deleteDialog;

  /**
   * Reached through the listeners set up by the binding class; each branch works on
   * mDatas.get(mPosition).
   */
  @OnClick({R.id.action_share_tv, R.id.action_collection_tv, R.id.action_rename_tv, R.id.action_del_tv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.action_share_tv:
        // The share covers just the current item, wrapped in a one-element list.
        shareFileUtils = new ShareFileUtils(this);
        List<ImageInfo> multiItems = new ArrayList<>();
        ImageInfo imageInfo = mDatas.get(mPosition);
        multiItems.add(imageInfo);
        if ("book".equals(type)) {
          shareFileUtils.buildBookChildShareParams(multiItems);
        } else {
          shareFileUtils.buildImageShareParams(multiItems);
        }
        break;
      case R.id.action_collection_tv:
        // The item's collect flag decides which request is sent; the flag itself changes only once
        // the server accepts.
        if (mDatas.get(mPosition).isCollect()) {
          doCancelBatchCollect();
        } else {
          doCollect();
        }

        break;
      case R.id.action_rename_tv:
        showRenameDialog();
        break;
      case R.id.action_del_tv:
        showDeleteDialog();
        break;
    }
  }

  private void showDeleteDialog() {
    int contentId = R.string.del_select_picture;

    if ("book".equals(type)) {
      contentId = R.string.del_select_books_content;
    }
    // The confirmation text depends on type; nothing is sent until menuClick.
    deleteDialog = new BottomMenuDialog(this, getString(contentId));
    deleteDialog.setViewClickListener(new BottomMenuDialog.ViewClickListener() {
      @Override
      public void menuClick() {
        // The dialog closes before the request, and the page is removed later in the callback.
        deleteDialog.dismiss();
        if ("book".equals(type)) {
          batchDelBook();
        } else {
          batchDelPicture();
        }
      }

      @Override
      public void cancelClick() {
        deleteDialog.dismiss();
      }
    });
    deleteDialog.show();
  }

  private void batchDelBook() {
    List<String> bookIds = new ArrayList<>();
    // The numeric id becomes a string by concatenation and goes to the batch endpoint as a
    // one-element list.
    bookIds.add(mDatas.get(mPosition).getId() + "");
    MaterialDao.getInstance().batchDelBookChild(bookIds, new ResCallBack<BaseBean>(this) {
      @Override
      public void onCall(BaseBean data, Call call, Response response) throws JSONException {
        // On refusal the page stays and accepted shows the server's message.
        if (accepted(data)) deletePageItem();
      }
    });
  }

  private void showRenameDialog() {
    // Title and hint depend on type, the current title is prefilled, and the left and right
    // buttons are cancel and confirm.
    renameDialog = new CustomerInputDialog(this,
        "book".equals(type) ? "请输入书籍名称" : "请输入图片名称",
        mDatas.get(mPosition).getTitle(),
        "book".equals(type) ? "请输入书籍名称" : "请输入图片名称",
        "取消",
        "确定");
    renameDialog.setViewClickListener(new CustomerInputDialog.ViewClickListener() {
      @Override
      public void leftAction() {

      }

      @Override
      public void rightAction() {
        String newName = renameDialog.getInputContent();
        // Empty input keeps the dialog open and sends nothing.
        if (!TextUtils.isEmpty(newName)) {
          renameDialog.dismiss();
          if ("book".equals(type)) {
            renameBook(newName);
          } else {
            renamePicture(newName);
          }
        }
      }
    });
    renameDialog.showDialog();
  }

  private void renameBook(String newName) {
    // The callback applies newName locally only if accepted approves the reply.
    MaterialDao.getInstance().renameBookChild(mDatas.get(mPosition).getId() + "", newName, new ResCallBack<BaseBean>(this) {
      @Override
      public void onCall(BaseBean data, Call call, Response response) throws JSONException {
        if (accepted(data)) renamePageItem(newName);
      }
    });
  }

  private void batchDelPicture() {
    List<String> picture = new ArrayList<>();
    picture.add(mDatas.get(mPosition).getId() + "");
    MaterialDao.getInstance().batchDelPicture(picture, new ResCallBack<BaseBean>(this) {
      @Override
      public void onCall(BaseBean data, Call call, Response response) throws JSONException {
        if (accepted(data)) deletePageItem();
      }
    });
  }

  private void renamePicture(String newName) {
    MaterialDao.getInstance().renamePicture(mDatas.get(mPosition).getId() + "", newName, new ResCallBack<BaseBean>(this) {
      @Override
      public void onCall(BaseBean data, Call call, Response response) throws JSONException {
        if (accepted(data)) renamePageItem(newName);
      }
    });
  }

  /** False, with the server's message shown, when the server refused the action. */
  private boolean accepted(BaseBean data) {
    if (data != null && data.getCode() == 0) return true;
    // A null reply shows a fixed failure text instead of a server description.
    ToastUtils.showCustomerToast(this, data != null ? data.getDesc() : "操作失败");
    return false;
  }

  private void toggleShowMenu() {
    // The action bar's visibility decides the new state for both views, so they always show or
    // hide together.
    if (layoutPictureActions.getVisibility() == View.VISIBLE) {
      layoutPictureActions.setVisibility(View.GONE);
      toolbarUtil.setVisible(View.GONE);
    } else {
      layoutPictureActions.setVisibility(View.VISIBLE);
      toolbarUtil.setVisible(View.VISIBLE);
    }
  }

  /**
   * The list is updated before notifyDataSetChanged so the pager sees the new count. Any delete
   * sets RESULT_OK; removing the last item ends the screen. When the index stays the same,
   * onPageSelected does not fire, so the title and counter are set here.
   */
  private void deletePageItem() {
    // Example: with items A, B and C on index 1, deleting B leaves C at index 1 and the counter
    // reads "2/2".
    mDatas.remove(mPosition);
    pagerAdapter.notifyDataSetChanged();
    setResult(Activity.RESULT_OK);
    if (mDatas.size() == 0) {
      finish();
    } else {
      toolbarUtil.setTitle(mDatas.get(mPosition).getTitle());
      if ("book".equals(type)) {
        pictureIndexTv.setText(mPosition + 1 + "/" + mDatas.size());
      }
    }
  }

  private void renamePageItem(String newName) {
    // The title is changed in the shared list, and notifyDataSetChanged rebuilds the current page
    // because its tag equals mPosition.
    mDatas.get(mPosition).setTitle(newName);
    toolbarUtil.setTitle(newName);
    pagerAdapter.notifyDataSetChanged();
    setResult(Activity.RESULT_OK);
  }

  private void freshCollectStatus() {
    // Shows the current item's collect state through the label's activated state and text; it is
    // called only for non-book types.
    if (mDatas.get(mPosition).isCollect()) {
      actionCollectionTv.setActivated(true);
      actionCollectionTv.setText("取消收藏");
    } else {
      actionCollectionTv.setActivated(false);
      actionCollectionTv.setSelected(true);
      actionCollectionTv.setText("收藏");
    }
  }

  private void doCollect() {
    CollectParams collectParams = new CollectParams();
    collectParams.setBusinessId(mDatas.get(mPosition).getId()+"");
    // Every collect sent from this screen uses file type "0" and source "innerImg".
    collectParams.setFileType("0");
    collectParams.setCollectFrom("innerImg");
    MaterialDao.getInstance().collectFile(collectParams, new ResCallBack<BaseBean>(this) {
      @Override
      public void onCall(BaseBean data, Call call, Response response) throws JSONException {
        if (!accepted(data)) return;
        // RESULT_OK lets the caller know the collect state changed while this screen was open.
        setResult(Activity.RESULT_OK);
        mDatas.get(mPosition).setCollect(true);
        ToastUtils.showCustomerToast(PictureReviewActivity.this, "操作成功");
        freshCollectStatus();
      }
    });
  }

  private void doCancelBatchCollect() {
    List<CollectParams> collectParams = new ArrayList<>();
    CollectParams collectParam = new CollectParams();
    // The cancel request takes a list, and only the business id of the current item is set on it.
    collectParam.setBusinessId(mDatas.get(mPosition).getId()+"");
    collectParams.add(collectParam);
    MaterialDao.getInstance().cancelBatchCollectFile(collectParams, new ResCallBack<BaseBean>(this) {
      @Override
      public void onCall(BaseBean data, Call call, Response response) throws JSONException {
        if (!accepted(data)) return;
        setResult(Activity.RESULT_OK);
        mDatas.get(mPosition).setCollect(false);
        ToastUtils.showCustomerToast(PictureReviewActivity.this, "取消收藏成功");
        freshCollectStatus();
      }
    });
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the four values initWidget reads back; "isSave" marks the bundle as written here.
    outState.putInt("position", mPosition);
    outState.putParcelableArrayList("images", mDatas);
    outState.putString("doc_type", type);
    outState.putBoolean("isSave", true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding happens only after a share has started in this instance; the callback set first
    // has an empty body, so the share's reply is not acted on here.
    if (shareFileUtils != null) {
      shareFileUtils.setCallBack(new ResCallBack<BaseBean>(this) {
        @Override
        public void onCall(BaseBean data, Call call, Response response) throws JSONException {

        }
      });
      shareFileUtils.onActivityResult(requestCode, resultCode, data);
    }
  }

}
