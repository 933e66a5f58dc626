/*
 * Connects a BookCoverAdapter.ViewHolder to its item view. The constructor finds the cover image,
 * the select icon and the title label by id and stores them in the holder, while unbind drops the
 * target and nulls those three fields.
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

public class BookCoverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BookCoverAdapter.ViewHolder target;

  @UiThread
  public BookCoverAdapter$ViewHolder_ViewBinding(BookCoverAdapter.ViewHolder target, View source) {
    this.target = target;

    target.bookCoverIv = Utils.findRequiredViewAsType(source, R.id.book_cover_iv, "field 'bookCoverIv'", ImageView.class);
    target.bookSelectIv = Utils.findRequiredViewAsType(source, R.id.book_select_iv, "field 'bookSelectIv'", ImageView.class);
    target.bookTitleTv = Utils.findRequiredViewAsType(source, R.id.book_title_tv, "field 'bookTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCoverAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: it is cleared just below, so only the first unbind gets
    // past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookCoverIv = null;
    target.bookSelectIv = null;
    target.bookTitleTv = null;
  }
}
