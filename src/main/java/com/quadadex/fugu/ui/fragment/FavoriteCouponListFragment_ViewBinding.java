/*
 * Connects FavoriteCouponListFragment to its layout: the constructor finds the list, placeholder
 * and hint views by id in the inflated view and writes them into the fragment's fields, failing if
 * any is absent or of the wrong type. unbind clears those fields and drops the fragment reference,
 * so a second call throws.
 */
package com.quadadex.fugu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FavoriteCouponListFragment_ViewBinding<T extends FavoriteCouponListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FavoriteCouponListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'listview'", SwipeMenuRecyclerView.class);
    target.gifFrame = Utils.findRequiredView(source, R.id.gifFrame, "field 'gifFrame'");
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.gifFrame = null;
    target.tvHint = null;

    this.target = null;
  }
}
