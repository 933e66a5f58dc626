/*
 * Connects UpdatePwdAc's annotated fields to its layout views and routes their clicks, which is
 * the binding that ButterKnife.bind(this) in that activity relies on. The constructor looks up
 * each required view by id and assigns it into the activity's field. For the four clickable views
 * it also keeps its own reference and installs a listener that forwards to onViewClicked. unbind
 * reverses this once: it nulls the activity's fields, detaches those listeners and drops its
 * references.
 */
package com.easy.course.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class UpdatePwdAc_ViewBinding implements Unbinder {
  private UpdatePwdAc target;

  /**
   * These references are kept only so that unbind can remove the click listeners set in the
   * constructor.
   */
  private View isCloseIvView;

  private View sendSmsBtnView;

  private View isShowPasswordIvView;

  private View resetBtnView;

  @UiThread
  public UpdatePwdAc_ViewBinding(UpdatePwdAc target) {
    // With no explicit root given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdAc_ViewBinding(final UpdatePwdAc target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has the wrong type, naming
    // the field in the message. A layout mismatch therefore fails at bind time rather than as a
    // later null.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.accountTxt = Utils.findRequiredViewAsType(source, R.id.account_txt, "field 'accountTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.is_close_iv, "field 'isCloseIv' and method 'onViewClicked'");
    target.isCloseIv = Utils.castView(view, R.id.is_close_iv, "field 'isCloseIv'", ImageView.class);
    isCloseIvView = view;
    // DebouncingOnClickListener filters out repeated clicks delivered in quick succession, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smsCodeTxt = Utils.findRequiredViewAsType(source, R.id.sms_code_txt, "field 'smsCodeTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_sms_btn, "field 'sendSmsBtn' and method 'onViewClicked'");
    target.sendSmsBtn = Utils.castView(view, R.id.send_sms_btn, "field 'sendSmsBtn'", TextView.class);
    sendSmsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pwdTxt = Utils.findRequiredViewAsType(source, R.id.pwd_txt, "field 'pwdTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.is_show_password_iv, "field 'isShowPasswordIv' and method 'onViewClicked'");
    target.isShowPasswordIv = Utils.castView(view, R.id.is_show_password_iv, "field 'isShowPasswordIv'", ImageView.class);
    isShowPasswordIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_btn, "field 'resetBtn' and method 'onViewClicked'");
    target.resetBtn = Utils.castView(view, R.id.reset_btn, "field 'resetBtn'", TextView.class);
    resetBtnView = view;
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
    UpdatePwdAc target = this.target;
    // A second unbind throws, because the first call nulls target before clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.accountTxt = null;
    target.isCloseIv = null;
    target.smsCodeTxt = null;
    target.sendSmsBtn = null;
    target.pwdTxt = null;
    target.isShowPasswordIv = null;
    target.resetBtn = null;

    // Listeners are detached so the views no longer hold this binding, or the activity through it.
    isCloseIvView.setOnClickListener(null);
    isCloseIvView = null;
    sendSmsBtnView.setOnClickListener(null);
    sendSmsBtnView = null;
    isShowPasswordIvView.setOnClickListener(null);
    isShowPasswordIvView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
