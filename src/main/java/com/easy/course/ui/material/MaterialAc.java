/*
 * Runs the course-materials screen: after login it shows the current school's top image, a school
 * picker, a banner of resources and a six-item menu grid. On layout setup, initWidget reads the
 * logged-in user from LoginManager, fills the school list and requests home data, and that server
 * reply feeds the banner. startInvoke then builds the menu. Each menu tap first asks the server
 * whether materials are available, and only a positive reply reaches goMaterialDetail, which opens
 * a native screen or an H5 page. The same selectIndex is shared by initSchools and the picker so
 * the dropdown highlights the active school.
 */
package com.easy.course.ui.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dlong.rep.dlpopwindow.DLPopItem;
import com.dlong.rep.dlpopwindow.DLPopupWindow;
import com.easy.course.R;
import com.easy.course.adapter.MaterialMenuAdapter;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.HomeInitBean;
import com.easy.course.entity.MaterialAvaliableBean;
import com.easy.course.entity.MaterialMenuItem;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.HomeDao;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.ExtraGridView;
import com.easy.course.widget.banner.GlideImageLoader;
import com.easy.course.widget.dialog.NormalDialog;
import com.easy.course.widget.multirecycleview.model.ItemBanner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class MaterialAc extends BaseActivity {
    @BindView(R.id.material_top_bg_iv)
    ImageView materialTopBg;
    @BindView(R.id.current_school_tv)
    TextView currentSchoolTv;
    @BindView(R.id.material_main_title_tv)
    TextView materialMainTitleTv;
    @BindView(R.id.material_sub_title_tv)
    TextView materialSubTitleTv;
    @BindView(R.id.material_menu_gv)
    ExtraGridView materialMenuGv;
    @BindView(R.id.material_banner)
    Banner materialBanner;

    /**
     * Built in initMenus over menuItems, so grid positions match the order in which the items are
     * added.
     */
    private MaterialMenuAdapter materialMenuAdapter;
    /**
     * One popup entry per school, in the same order as the user's company list, so a picker
     * position is also an index into that list.
     */
    private List<DLPopItem> mList = new ArrayList<>();
    private DLPopupWindow popupWindow;
    /**
     * Index of the highlighted school in mList; it stays 0 when no school is marked active.
     */
    private int selectIndex = 0;
    /**
     * Created in initWidget and reused by the availability callback to show the "not available"
     * message.
     */
    private NormalDialog dialog;
    private String docType="";
    List<MaterialMenuItem> menuItems=new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.ac_material;
    }

    @Override
    protected void initWidget() {
        // The top image is loaded only when the current company has a non-empty background URL, so
        // the layout's default stays otherwise.
        hideToolbar();
        footerSetting.setFooterSelected(Constants.FooterMenu.material);
        if(!TextUtils.isEmpty(LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getResTopBg()))
         new Glide4Engine()
                 .loadUrlImage(this,materialTopBg,LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getResTopBg());
        // Must run before the dialog is needed, and it also starts the home-data request that
        // later fills the banner.
        initSchools();
        dialog=new NormalDialog(this);
    }

    @Override
    protected void startInvoke() {
        initMenus();
    }

    /**
     * A null list still starts the banner, with no images. Click position indexes the same list
     * the URLs were copied from, so image order and link order match.
     */
    private void initBanner(List<ItemBanner.HomeBannerInfo> banner) {
        // Copies only the image URLs for the banner loader and keeps their order, so image i
        // matches banner entry i.
        List<String> imageUrls = new ArrayList<>();
        if (banner != null) {
            for (ItemBanner.HomeBannerInfo info : banner) {
                imageUrls.add(info.getImage());
            }
        }
        // Delay 3000 means each slide shows for three seconds. Style and gravity use the library's
        // numeric constants.
        materialBanner.setBannerStyle(0);
        materialBanner.setImageLoader(new GlideImageLoader());
        materialBanner.setImages(imageUrls);
        materialBanner.setDelayTime(3000);
        materialBanner.setIndicatorGravity(6);
        materialBanner.start();
        materialBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Absolute links open as given. Any other link is appended to the user's H5 host,
                // so "/news/1" becomes the host followed by "/news/1".
                if(!TextUtils.isEmpty(banner.get(position).getLink())){
                   String link=banner.get(position).getLink();
                   // relative links are resolved against the H5 host
                   if(link.startsWith("http")||link.startsWith("https"))
                    WVDSBridgeInvoke.go(MaterialAc.this, banner.get(position).getLink(), "");
                   else
                    WVDSBridgeInvoke.go(MaterialAc.this, LoginManager.getInstance().getUserInfo().getH5Host()+banner.get(position).getLink(), "");
                }
            }
        });
    }

    private void initMenus() {
        // Add order fixes the grid position: books 0, images 1, video 2, audio 3, documents 4,
        // voice notes 5. goMaterialDetail's switch relies on these positions.
        menuItems.add(new MaterialMenuItem(R.mipmap.material_books_ic, getString(R.string.material_menu_books)));
        menuItems.add(new MaterialMenuItem(R.mipmap.material_imgs_ic, getString(R.string.material_menu_imgs)));
        menuItems.add(new MaterialMenuItem(R.mipmap.material_video_ic, getString(R.string.material_menu_video)));
        menuItems.add(new MaterialMenuItem(R.mipmap.material_audio_ic, getString(R.string.material_menu_audio)));
        menuItems.add(new MaterialMenuItem(R.mipmap.material_doc_ic, getString(R.string.material_menu_doc)));
        menuItems.add(new MaterialMenuItem(R.mipmap.material_voice_notes_ic, getString(R.string.material_menu_voice_notes)));
        materialMenuAdapter = new MaterialMenuAdapter(this, menuItems);
        materialMenuGv.setAdapter(materialMenuAdapter);
        materialMenuGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tap does not navigate directly: each tap makes a server availability check
                // first, and the position is carried into its callback.
                getMaterialAvaliable(position);
            }
        });
    }

    /**
     * Maps a grid position to a destination. Positions 0 and 1 open native screens. Positions 2 to
     * 5 open H5 pages built from the user's H5 host plus a fixed resource path, titled with the
     * menu label. Any other index does nothing.
     */
    private void goMaterialDetail(int index) {
        switch (index) {
            case 0:
                docType="Book";
                BookAc.goToBookAc(this);
                break;
            case 1:
                docType="";
                GalleryAc.goToGalleryAc(this);
                break;
            case 2:
                docType="Video";
                // For example, position 2 opens the H5 host followed by "/resources/Video/0",
                // titled with the video menu label.
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()+ "/resources/Video/0", getResources().getString(R.string.material_menu_video));
                break;
            case 3:
                docType="Voice";
                Log.i("Material_h5:","音频:"+LoginManager.getInstance().getUserInfo().getH5Host()+"/resources/Audio/0");
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()+ "/resources/Audio/0", getResources().getString(R.string.material_menu_audio));
                break;
            case 4:
                docType="";
                Log.i("Material_h5:","文档:"+LoginManager.getInstance().getUserInfo().getH5Host()+"/resources/Doc/0");
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()+ "/resources/Doc/0", getResources().getString(R.string.material_menu_doc));
                break;
            case 5:
                docType="";
                Log.i("Material_h5:","语音笔记:"+LoginManager.getInstance().getUserInfo().getH5Host()+"/resources/Voice/0");
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getUserInfo().getH5Host()+ "/resources/Voice/0", getResources().getString(R.string.material_menu_voice_notes));
                break;
            default:
                break;
        }
    }

    /**
     * Clears mList first so it is rebuilt from the user's company list. Nothing is shown and no
     * home data is requested when that list is null.
     */
    private void initSchools() {
        mList.clear();
        if (LoginManager.getInstance().getUserInfo().getCmpInfo()!=null) {
            getHomeInitData();
            // If several entries are active, the last one wins. With three schools where only the
            // second is active, selectIndex becomes 1 and the label shows the second name.
            for (int i = 0; i < LoginManager.getInstance().getUserInfo().getCmpInfo().size(); i++) {
                UserInfo.CmpInfoEntity item = LoginManager.getInstance().getUserInfo().getCmpInfo().get(i);
                mList.add(new DLPopItem(item.getCname(), 0x1CACBE));
                if (item.isActive())
                    selectIndex = i;
            }
            // Guards against an empty company list, where get(selectIndex) would have no element.
            if (!mList.isEmpty()) currentSchoolTv.setText(mList.get(selectIndex).getText());
        }
    }

    /**
     * The context must be an Activity because of the cast below. Passing 0, 0 replaces the default
     * transition with no animation.
     */
    public static void goMaterialAc(Context context) {
        Intent intent = new Intent(context, MaterialAc.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @OnClick({R.id.current_school_tv, R.id.material_main_title_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.current_school_tv:
                // A new popup is built on each tap, pre-highlighting selectIndex. Choosing an
                // entry updates the label, the highlight and selectIndex, so the next popup opens
                // on that choice.
                popupWindow = new DLPopupWindow(this, mList, 3);
                popupWindow.refreshList(mList, selectIndex);
                popupWindow.showAsDropDown(currentSchoolTv, -20, 0);
                popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
                    @Override
                    public void OnClick(int position) {
                        currentSchoolTv.setText(mList.get(position).getText());
                        popupWindow.refreshList(mList, position);
                        selectIndex = position;
                    }
                });
                break;
        }
    }

    private void getHomeInitData() {
        // Both ids are turned into strings by concatenating with "", as the request takes string
        // parameters.
        String cid = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid() + "";
        String uid = LoginManager.getInstance().getUserInfo().getUid() + "";
        HomeDao.getInstance().getHomeList(uid, cid, new ResCallBack<BaseBean<HomeInitBean>>(this) {
            @Override
            public void onCall(BaseBean<HomeInitBean> content, Call call, Response response) throws JSONException {
                // Only a non-null reply with code 0 reaches initData; any other reply leaves the
                // banner untouched.
                if (content != null && content.getCode() == 0) {
                    initData(content.getData());
                }
            }
        });
    }

    private void initData(HomeInitBean data) {
        // The banner is started only when the reply carries a banner list.
        if (data.getResBanners() != null) {
            initBanner(data.getResBanners());
        }
    }
    private void getMaterialAvaliable(int index){
        UserDao.getInstance().getMaterialAvaliable(new ResCallBack<BaseBean<MaterialAvaliableBean>>(this){
            @Override
            public void onCall(BaseBean<MaterialAvaliableBean> content, Call call, Response response) throws JSONException {
                // Code 0 with available true navigates, and code 0 with available false shows a
                // one-button notice. Any other code shows nothing.
                if(content.getCode()==0){
                    if(content.getData().isAvaliable()){
                        goMaterialDetail(index);
                    }else{
                        dialog.showSingle("您当前未购课程或课程已结束，暂无法进入资料库", getResources().getString(R.string.ok),null);
                    }
                }
            }
        });
    }
}
