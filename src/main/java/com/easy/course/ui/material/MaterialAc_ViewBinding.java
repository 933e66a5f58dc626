/*
 * Connects MaterialAc's annotated fields to the views with matching ids in the given root view,
 * and sends clicks on the school label and the main title to onViewClicked. Binding must finish
 * before the activity touches those fields. unbind reverses it by nulling the fields and removing
 * both click listeners, and it can run only once per binding.
 */
package com.easy.course.ui.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.easy.course.widget.ExtraGridView;
import com.youth.banner.Banner;

public class MaterialAc_ViewBinding implements Unbinder {
    private MaterialAc target;

    /**
     * Kept only so unbind can detach the click listeners set on these two views.
     */
    private View currentSchoolView;
    private View materialMainTitleView;

    @UiThread
    public MaterialAc_ViewBinding(MaterialAc target) {
        // Binds against the activity window's decor view, so any view in the activity's layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaterialAc_ViewBinding(final MaterialAc target, View source) {
        this.target = target;

        View view;
        // A missing id throws at bind time, and the description string names the field and method
        // in that error.
        view = Utils.findRequiredView(source, R.id.current_school_tv, "field 'currentSchoolTv' and method 'onViewClicked'");
        target.currentSchoolTv = Utils.castView(view, R.id.current_school_tv, "field 'currentSchoolTv'", TextView.class);
        currentSchoolView = view;
        // Debouncing drops rapid repeat clicks, so a double tap does not open two school popups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.material_main_title_tv, "field 'materialMainTitleTv' and method 'onViewClicked'");
        target.materialMainTitleTv = Utils.castView(view, R.id.material_main_title_tv, "field 'materialMainTitleTv'", TextView.class);
        materialMainTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.materialSubTitleTv = Utils.findRequiredViewAsType(source, R.id.material_sub_title_tv, "field 'materialSubTitleTv'", TextView.class);
        target.materialMenuGv = Utils.findRequiredViewAsType(source, R.id.material_menu_gv, "field 'materialMenuGv'", ExtraGridView.class);
        target.materialBanner = Utils.findRequiredViewAsType(source, R.id.material_banner, "field 'materialBanner'", Banner.class);
        target.materialTopBg = Utils.findRequiredViewAsType(source, R.id.material_top_bg_iv, "field 'materialTopBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialAc target = this.target;
        // A second unbind fails here because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentSchoolTv = null;
        target.materialMainTitleTv = null;
        target.materialSubTitleTv = null;
        target.materialMenuGv = null;
        target.materialBanner = null;
        target.materialTopBg = null;

        currentSchoolView.setOnClickListener(null);
        currentSchoolView = null;
        materialMainTitleView.setOnClickListener(null);
        materialMainTitleView = null;
    }
}
