/*
 * Wires a NewsDetailBottomSheet to its inflated layout. The constructor finds the detail, title,
 * second-title and head-image views, puts them into the sheet's fields, and routes taps on the
 * down button to onDownClick. It keeps that button so unbind can later detach its listener and
 * clear every field it set. It must run on the UI thread with a view tree holding all five ids,
 * and unbind may run only once.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;

public class NewsDetailBottomSheet_ViewBinding<T extends NewsDetailBottomSheet> implements Unbinder {
  protected T target;

  private View downBtnView;

  @UiThread
  public NewsDetailBottomSheet_ViewBinding(final T target, View view) {
    this.target = target;

    target.tvDetail = Utils.findRequiredViewAsType(view, R.id.textView_detail, "field 'tvDetail'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.textView_title, "field 'tvTitle'", TextView.class);
    target.tvSecTitle = Utils.findRequiredViewAsType(view, R.id.textView_second_title, "field 'tvSecTitle'", TextView.class);
    target.imageHead = Utils.findRequiredViewAsType(view, R.id.imageView_head, "field 'imageHead'", NetWorkImageView.class);
    // The parameter view is reused for the button here, so every lookup in the root view must come
    // before this line.
    view = Utils.findRequiredView(view, R.id.down_btn, "method 'onDownClick'");
    downBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDetail = null;
    target.tvTitle = null;
    target.tvSecTitle = null;
    target.imageHead = null;

    downBtnView.setOnClickListener(null);
    downBtnView = null;

    this.target = null;
  }
}
