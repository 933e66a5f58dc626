/*
 * Binds the icon, name, count, arrow, divider line and gap views of a
 * MyFunctionsAdapter.ViewHolder by id, and unbind clears all six. Typed lookups throw if the id is
 * missing or the view has another type. Call unbind only once.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class MyFunctionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFunctionsAdapter.ViewHolder target;

  @UiThread
  public MyFunctionsAdapter$ViewHolder_ViewBinding(MyFunctionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.myFunctionIconIv = Utils.findRequiredViewAsType(source, R.id.my_function_icon_iv, "field 'myFunctionIconIv'", ImageView.class);
    target.myFunctionNameTv = Utils.findRequiredViewAsType(source, R.id.my_function_name_tv, "field 'myFunctionNameTv'", TextView.class);
    target.myFunctionNumberTv = Utils.findRequiredViewAsType(source, R.id.my_function_number_tv, "field 'myFunctionNumberTv'", TextView.class);
    target.myFunctionArrowIv = Utils.findRequiredViewAsType(source, R.id.my_function_arrow_iv, "field 'myFunctionArrowIv'", ImageView.class);
    // The line and gap fields are plain View, so they use the untyped lookup, which still throws
    // if the id is missing.
    target.myFunctionLine = Utils.findRequiredView(source, R.id.my_function_line, "field 'myFunctionLine'");
    target.myFunctionGap = Utils.findRequiredView(source, R.id.my_function_gap, "field 'myFunctionGap'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFunctionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a second unbind throws above.
    this.target = null;

    target.myFunctionIconIv = null;
    target.myFunctionNameTv = null;
    target.myFunctionNumberTv = null;
    target.myFunctionArrowIv = null;
    target.myFunctionLine = null;
    target.myFunctionGap = null;
  }
}
