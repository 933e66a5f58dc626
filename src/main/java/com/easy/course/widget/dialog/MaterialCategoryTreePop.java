package com.easy.course.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.easy.course.adapter.MaterialCategoryTreeAdapter;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.entity.MaterialCategoryListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down category tree under an anchor. The list is the depth-first tree (root "全部" with
 * treeId 0 first); the adapter shows the top level plus the children along the selected node's
 * path. Tapping a node selects it and reports (treeId, treeName); a node with children stays open
 * to show them, a leaf closes the popup. A tap on the dimmed area below closes it too.
 */
public class MaterialCategoryTreePop extends PopupWindow {

    private Context context;
    private CategoryPopCallback callback;
    private RecyclerView treeRv;
    private MaterialCategoryTreeAdapter adapter;
    private List<MaterialCategoryListInfo> datas = new ArrayList<>();
    private int selectId = 0;

    public MaterialCategoryTreePop(Context context, CategoryPopCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        init();
    }

    private void init() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        treeRv = new RecyclerView(context);
        treeRv.setBackgroundColor(Color.WHITE);
        treeRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MaterialCategoryTreeAdapter(context, datas);
        adapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                onNodeClick((MaterialCategoryListInfo) obj);
            }
        });
        treeRv.setAdapter(adapter);
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(treeRv, rvParams);

        View dimView = new View(context);
        dimView.setBackgroundColor(Color.parseColor("#66000000"));
        dimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(dimView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void onNodeClick(MaterialCategoryListInfo info) {
        selectId = info.getTreeId();
        applySelect();
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.OnCategoryPopClick(info.getTreeId() + "", info.getTreeName());
        }
        if (!hasChildren(info)) {
            dismiss();
        }
    }

    private boolean hasChildren(MaterialCategoryListInfo info) {
        // The root "全部" (treeId 0) means the whole tree, so picking it closes the popup.
        if (info.getTreeId() == 0) {
            return false;
        }
        for (MaterialCategoryListInfo item : datas) {
            if (item != info && item.getParentId() == info.getTreeId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the selected id and its node to the adapter. While the id is not in the tree (e.g.
     * setSelectId before setData) the adapter shows the top level.
     */
    private void applySelect() {
        MaterialCategoryListInfo selectInfo = null;
        for (MaterialCategoryListInfo item : datas) {
            if (item.getTreeId() == selectId) {
                selectInfo = item;
                break;
            }
        }
        adapter.setSelectCategoryInfo(selectInfo);
        adapter.setSelectId(selectInfo != null ? selectId : 0);
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        applySelect();
        adapter.notifyDataSetChanged();
    }

    /**
     * The flattened tree. The list is copied, so the caller may keep changing its own.
     */
    public void setData(List<MaterialCategoryListInfo> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        applySelect();
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the popup under the anchor; does nothing if it is already open.
     */
    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    // From API 24 a MATCH_PARENT popup would cover the anchor, so the height is the area below it.
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor);
    }
}
