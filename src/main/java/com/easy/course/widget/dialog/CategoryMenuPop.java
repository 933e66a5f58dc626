/*
 * A full-screen PopupWindow holding three vertical lists for picking a category in three levels.
 * setData fills the first list from the caller's data and wires the clicks. Choosing an item at
 * one level highlights it by its string value, fills the next level and resets the level below
 * that. A third-level choice moves the highlight there alone. showPopupWindow toggles the popup,
 * and the showAsDropDown override limits its height to the space under the anchor. setData must
 * run before any item can be clicked, because it creates all three adapters.
 */
package com.easy.course.widget.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.CategoryMenuAdapter;
import com.easy.course.adapter.base.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuPop extends PopupWindow {

    private Context context;
    private RecyclerView category_one_rv;
    private RecyclerView category_two_rv;
    private RecyclerView category_three_rv;
    private CategoryMenuAdapter oneMenuAdapter;
    private CategoryMenuAdapter twoMenuAdapter;
    private CategoryMenuAdapter threeMenuAdapter;
    private CategoryPopCallback menuClick;
    private int leftPosition=0;
    /**
     * Backing rows for the second and third lists. They are fields so the click handlers can
     * append to them.
     */
    private List<String> twoList=new ArrayList<>();
    private List<String> threeList=new ArrayList<>();



    public CategoryMenuPop(Context context, CategoryPopCallback menuClick) {
        super(context);
        this.context = context;
        this.menuClick = menuClick;
        init();
    }


    private void init() {
        // Inflated with no parent, so the popup's own width and height set below decide its size.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_category_menu,null);
        category_one_rv=view.findViewById(R.id.category_one_rv);
        category_two_rv=view.findViewById(R.id.category_two_rv);
        category_three_rv=view.findViewById(R.id.category_three_rv);
        // Tapping vv_pop, the area outside the lists, closes the popup.
        View view_pop=view.findViewById(R.id.vv_pop);
        view_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // A background drawable is set below; together with outside touchability it lets outside
        // taps dismiss the popup on older Android versions.
        this.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Creates new adapters on every call. The first-level handler refers to twoMenuAdapter and
     * threeMenuAdapter, which are assigned further down; this works because clicks arrive only
     * after the method returns.
     */
    public void setData(List<String> datas) {
        LinearLayoutManager oneManager = new LinearLayoutManager(context);
        oneManager.setOrientation(OrientationHelper.VERTICAL);

        oneMenuAdapter = new CategoryMenuAdapter(context, datas);
        category_one_rv.setLayoutManager(oneManager);
        category_one_rv.setAdapter(oneMenuAdapter);
        oneMenuAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                // The clicked item's toString value becomes the select id. For example, clicking
                // "A1" marks "A1" in the first list.
                oneMenuAdapter.setShowSelect(true);
                String selectId = obj.toString();
                oneMenuAdapter.setSelectId(selectId);
                oneMenuAdapter.notifyDataSetChanged();

                twoMenuAdapter.clear();
                // Four fixed entries are appended to twoList after its adapter is cleared, and the
                // second level starts with nothing selected (GAPP.Empty).
                twoList.add("B1111");
                twoList.add("B2222");
                twoList.add("B3333");
                twoList.add("B4444");
                twoMenuAdapter.setShowSelect(false);
                twoMenuAdapter.setSelectId(GAPP.Empty);
                twoMenuAdapter.notifyDataSetChanged();

                threeMenuAdapter.clear();
                threeMenuAdapter.setShowSelect(false);
                threeMenuAdapter.setSelectId(GAPP.Empty);
                threeMenuAdapter.notifyDataSetChanged();
            }
        });


        LinearLayoutManager twoManager = new LinearLayoutManager(context);
        twoManager.setOrientation(OrientationHelper.VERTICAL);

        twoMenuAdapter = new CategoryMenuAdapter(context, twoList);
        category_two_rv.setLayoutManager(twoManager);
        category_two_rv.setAdapter(twoMenuAdapter);
        twoMenuAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                // Moves the highlight from level one to the clicked level-two item. Clicking
                // "B2222" sets its select id to "B2222" and refills level three with unselected
                // entries.
                oneMenuAdapter.setShowSelect(false);
                oneMenuAdapter.notifyDataSetChanged();
                twoMenuAdapter.setShowSelect(true);
                String selectId = obj.toString();
                twoMenuAdapter.setSelectId(selectId);
                twoMenuAdapter.notifyDataSetChanged();

                threeMenuAdapter.clear();
                threeList.add("C1111");
                threeList.add("C2222");
                threeList.add("C3333");
                threeList.add("C4444");
                threeMenuAdapter.setShowSelect(false);
                threeMenuAdapter.setSelectId(GAPP.Empty);
                threeMenuAdapter.notifyDataSetChanged();
            }
        });


        LinearLayoutManager threeManager = new LinearLayoutManager(context);
        threeManager.setOrientation(OrientationHelper.VERTICAL);

        threeMenuAdapter = new CategoryMenuAdapter(context, threeList);
        category_three_rv.setLayoutManager(threeManager);
        category_three_rv.setAdapter(threeMenuAdapter);
        threeMenuAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int pos) {
                // Only the third level keeps a highlight. The item is cast to String, which holds
                // because every list is a List<String>.
                oneMenuAdapter.setShowSelect(false);
                oneMenuAdapter.notifyDataSetChanged();
                twoMenuAdapter.setShowSelect(false);
                twoMenuAdapter.notifyDataSetChanged();

                String selectId = (String) obj;
                threeMenuAdapter.setShowSelect(true);
                threeMenuAdapter.setSelectId(selectId);
                threeMenuAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Acts as a toggle: a hidden popup opens below v, and a showing one closes.
     */
    public void showPopupWindow(View v){
        if(!isShowing()){
        showAsDropDown(v);
        }else{
            dismiss();

        }
    }

    // api 24以上，弹框高度限制为锚点下方的屏幕区域
    @Override
    public void showAsDropDown(View anchor) {
        // For example, on a screen 1920 px tall with the anchor's visible bottom at 300, the
        // height becomes 1620. The value persists for later shows, replacing the MATCH_PARENT set
        // in init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Places any PopupWindow under an anchor. On API 24 and above it positions the window
     * explicitly at the anchor's screen y plus its height plus yoff. Only on API 25 does it also
     * shrink the height to the remaining display. For example, with the anchor at y=200, anchor
     * height 100, yoff 10 and a 1920 px display, the height becomes 1610 and the popup is shown at
     * y=310. Below API 24 it uses the plain drop-down with the offsets.
     */
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] locations = new int[2];
            anchor.getLocationOnScreen(locations);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {

                WindowManager windowManager = (WindowManager) pw.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);

                pw.setHeight(windowManager.getDefaultDisplay().getHeight() - locations[1] - anchor.getHeight() - yoff);
            }
            pw.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, locations[1] + anchor.getHeight() + yoff);

        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
