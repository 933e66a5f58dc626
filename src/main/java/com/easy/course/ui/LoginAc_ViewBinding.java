/*
 * Connects LoginAc's annotated fields and click handler to the views in its layout. The
 * constructor looks each view up by id and assigns it, and for five clickable views it installs a
 * debouncing listener that forwards to onViewClicked. Those five views are also kept in fields, so
 * unbind can detach their listeners and drop every reference.
 */
package com.easy.course.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a second unbind call is detected.
   */
  private LoginAc target;

  /**
   * Each of these view fields holds a clickable view only so that unbind can later remove the
   * listener it was given.
   */
  private View view7f09024c;

  private View view7f090209;

  private View view7f09020a;

  private View view7f090177;

  private View view7f09017a;

  @UiThread
  public LoginAc_ViewBinding(LoginAc target) {
    // Uses the window's decor view as the root, so lookups search the whole activity. The
    // activity's content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAc_ViewBinding(final LoginAc target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description when the id is missing or the view
    // has another type, so layout mismatches fail at bind time.
    target.accountTxt = Utils.findRequiredViewAsType(source, R.id.account_txt, "field 'accountTxt'", EditText.class);
    target.pwdTxt = Utils.findRequiredViewAsType(source, R.id.pwd_txt, "field 'pwdTxt'", EditText.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    view7f09024c = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_close_iv, "field 'isCloseIv' and method 'onViewClicked'");
    target.isCloseIv = Utils.castView(view, R.id.is_close_iv, "field 'isCloseIv'", ImageView.class);
    view7f090209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_show_password_iv, "field 'isShowPasswordIv' and method 'onViewClicked'");
    target.isShowPasswordIv = Utils.castView(view, R.id.is_show_password_iv, "field 'isShowPasswordIv'", ImageView.class);
    view7f09020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fillApplyInfoTipTv = Utils.findRequiredViewAsType(source, R.id.fill_apply_info_tip_tv, "field 'fillApplyInfoTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fill_apply_info_tv, "field 'fillApplyInfoTv' and method 'onViewClicked'");
    target.fillApplyInfoTv = Utils.castView(view, R.id.fill_apply_info_tv, "field 'fillApplyInfoTv'", Button.class);
    view7f090177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutFillSchoolInfo = Utils.findRequiredViewAsType(source, R.id.layout_fill_school_info, "field 'layoutFillSchoolInfo'", LinearLayout.class);
    target.loginTitleTv = Utils.findRequiredViewAsType(source, R.id.login_title_tv, "field 'loginTitleTv'", TextView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.cur_school_logo_iv, "field 'circleImageView'", CircleImageView.class);
    target.switchTv = Utils.findRequiredViewAsType(source, R.id.switch_tv, "field 'switchTv'", TextView.class);
    // find_pwd_btn has no field in LoginAc; it is looked up only to receive the click listener.
    view = Utils.findRequiredView(source, R.id.find_pwd_btn, "method 'onViewClicked'");
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAc target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field in LoginAc is null, so LoginAc code must not touch those views
    // once unbind has run.
    target.accountTxt = null;
    target.pwdTxt = null;
    target.loginBtn = null;
    target.isCloseIv = null;
    target.isShowPasswordIv = null;
    target.fillApplyInfoTipTv = null;
    target.fillApplyInfoTv = null;
    target.layoutFillSchoolInfo = null;
    target.loginTitleTv = null;
    target.circleImageView = null;
    target.switchTv = null;

    // Each listener is removed before its view reference is dropped, so the views no longer point
    // back to the activity through their listeners.
    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
    view7f090209.setOnClickListener(null);
    view7f090209 = null;
    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
    view7f090177.setOnClickListener(null);
    view7f090177 = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}
