/*
 * Routes debounced taps on the down button of a TermBottomSheet layout to its onDownClick. unbind
 * detaches that listener and forgets the target, and a second unbind throws IllegalStateException.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;

public class TermBottomSheet_ViewBinding<T extends TermBottomSheet> implements Unbinder {
  protected T target;

  private View downBtnView;

  @UiThread
  public TermBottomSheet_ViewBinding(final T target, View view) {
    this.target = target;

    // Throws if the layout has no down_btn, so the terms layout must contain one.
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

    downBtnView.setOnClickListener(null);
    downBtnView = null;

    this.target = null;
  }
}
