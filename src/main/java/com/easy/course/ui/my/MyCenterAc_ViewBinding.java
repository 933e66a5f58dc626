/*
 * Connects MyCenterAc's annotated fields to their views and its click handler to five rows. The
 * constructor looks up each required view by id inside the source view, casts it to the field type
 * and assigns it. Clickable rows are also kept in private fields and given debouncing listeners
 * that forward to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.easy.course.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The target reference doubles as a flag: null means the bindings were already cleared.
 */
public class MyCenterAc_ViewBinding implements Unbinder {
  private MyCenterAc target;

  /**
   * Each clickable row is held here so unbind can detach its listener.
   */
  private View view2131296910;

  private View view2131296893;

  private View view2131296894;

  private View view2131296915;

  private View view2131296901;

  @UiThread
  public MyCenterAc_ViewBinding(MyCenterAc target) {
    // Uses the activity's decor view as the root, so all ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterAc_ViewBinding(final MyCenterAc target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted field description if the id is missing or the view
    // has the wrong type.
    target.myHeadTv = Utils.findRequiredViewAsType(source, R.id.my_head_tv, "field 'myHeadTv'", TextView.class);
    target.userCenterIconIv = Utils.findRequiredViewAsType(source, R.id.user_center_icon_iv, "field 'userCenterIconIv'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.my_head_ll, "field 'myHeadLl' and method 'onViewClicked'");
    target.myHeadLl = Utils.castView(view, R.id.my_head_ll, "field 'myHeadLl'", LinearLayout.class);
    view2131296910 = view;
    // Debouncing drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.accountTxt = Utils.findRequiredViewAsType(source, R.id.account_txt, "field 'accountTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_account_ll, "field 'myAccountLl' and method 'onViewClicked'");
    target.myAccountLl = Utils.castView(view, R.id.my_account_ll, "field 'myAccountLl'", LinearLayout.class);
    view2131296893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myFunctionArrowIv = Utils.findRequiredViewAsType(source, R.id.my_function_arrow_iv, "field 'myFunctionArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_account_pwd_ll, "field 'myAccountPwdLl' and method 'onViewClicked'");
    target.myAccountPwdLl = Utils.castView(view, R.id.my_account_pwd_ll, "field 'myAccountPwdLl'", LinearLayout.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.telephoneTv = Utils.findRequiredViewAsType(source, R.id.telephone_tv, "field 'telephoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_telephone_ll, "field 'myTelephoneLl' and method 'onViewClicked'");
    target.myTelephoneLl = Utils.castView(view, R.id.my_telephone_ll, "field 'myTelephoneLl'", LinearLayout.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_exit_ll, "field 'myExitLl' and method 'onViewClicked'");
    target.myExitLl = Utils.castView(view, R.id.my_exit_ll, "field 'myExitLl'", LinearLayout.class);
    view2131296901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingLL = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingLL'", RelativeLayout.class);
    target.updateInitPwdTv = Utils.findRequiredViewAsType(source, R.id.update_init_pwd_tv, "field 'updateInitPwdTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCenterAc target = this.target;
    // A second call fails here instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the binding no longer points at views after unbinding.
    target.myHeadTv = null;
    target.userCenterIconIv = null;
    target.myHeadLl = null;
    target.accountTxt = null;
    target.myAccountLl = null;
    target.myFunctionArrowIv = null;
    target.myAccountPwdLl = null;
    target.telephoneTv = null;
    target.myTelephoneLl = null;
    target.myExitLl = null;
    target.loadingLL = null;
    target.updateInitPwdTv = null;

    // Listeners are detached first, then the held row references are cleared.
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
    view2131296893.setOnClickListener(null);
    view2131296893 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296901.setOnClickListener(null);
    view2131296901 = null;
  }
}
