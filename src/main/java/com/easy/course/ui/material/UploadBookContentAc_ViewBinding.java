/*
 * Butter Knife binding for UploadBookContentAc: it finds each annotated view by id, casts it into
 * the activity's field and checks its type, and gives the three clickable views debounced
 * listeners that pass the clicked view to onViewClicked. unbind reverses this by clearing the
 * fields and listeners, and a second call throws IllegalStateException.
 */
package com.easy.course.ui.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class UploadBookContentAc_ViewBinding implements Unbinder {
  private UploadBookContentAc target;

  /**
   * References to the views that got listeners are kept so unbind can remove those listeners
   * later.
   */
  private View bookCategoryTvView;

  private View bookCoverDelIvView;

  private View bookCoverAddTvView;

  @UiThread
  public UploadBookContentAc_ViewBinding(UploadBookContentAc target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadBookContentAc_ViewBinding(final UploadBookContentAc target, View source) {
    this.target = target;

    View view;
    target.bookRv = Utils.findRequiredViewAsType(source, R.id.book_rv, "field 'bookRv'", RecyclerView.class);
    target.loading_ll = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loading_ll'", RelativeLayout.class);
    target.booksNameTv = Utils.findRequiredViewAsType(source, R.id.books_name_tv, "field 'booksNameTv'", EditText.class);
    // findRequiredView fails if the id is missing from the layout; the description string names
    // both the field and the click method for that error message.
    view = Utils.findRequiredView(source, R.id.book_category_tv, "field 'bookCategoryTv' and method 'onViewClicked'");
    target.bookCategoryTv = Utils.castView(view, R.id.book_category_tv, "field 'bookCategoryTv'", TextView.class);
    bookCategoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bookCoverReviewIv = Utils.findRequiredViewAsType(source, R.id.book_cover_review_iv, "field 'bookCoverReviewIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.book_cover_del_iv, "field 'bookCoverDelIv' and method 'onViewClicked'");
    target.bookCoverDelIv = Utils.castView(view, R.id.book_cover_del_iv, "field 'bookCoverDelIv'", ImageView.class);
    bookCoverDelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_cover_add_tv, "field 'bookCoverAddTv' and method 'onViewClicked'");
    target.bookCoverAddTv = Utils.castView(view, R.id.book_cover_add_tv, "field 'bookCoverAddTv'", TextView.class);
    bookCoverAddTvView = view;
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
    UploadBookContentAc target = this.target;
    // Clearing target first makes any later unbind call fail here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookRv = null;
    target.loading_ll = null;
    target.booksNameTv = null;
    target.bookCategoryTv = null;
    target.bookCoverReviewIv = null;
    target.bookCoverDelIv = null;
    target.bookCoverAddTv = null;

    bookCategoryTvView.setOnClickListener(null);
    bookCategoryTvView = null;
    bookCoverDelIvView.setOnClickListener(null);
    bookCoverDelIvView = null;
    bookCoverAddTvView.setOnClickListener(null);
    bookCoverAddTvView = null;
  }
}
