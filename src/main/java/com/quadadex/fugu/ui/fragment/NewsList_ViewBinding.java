/*
 * Connects NewsList to its layout: the constructor looks up the placeholder, hint, list and
 * swipe-refresh views by id in the inflated view and assigns them to the fragment's fields,
 * failing if any view is missing or not of the expected type. unbind clears all four fields and
 * the fragment reference; calling it again throws because the reference is already null.
 */
package com.quadadex.fugu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;

public class NewsList_ViewBinding<T extends NewsList> implements Unbinder {
  protected T target;

  @UiThread
  public NewsList_ViewBinding(T target, View source) {
    this.target = target;

    target.gifFrame = Utils.findRequiredView(source, R.id.gifFrame, "field 'gifFrame'");
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvHint'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'listView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gifFrame = null;
    target.tvHint = null;
    target.listView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
