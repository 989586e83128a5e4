/*
 * Finds the view with id recyclerview in the source view and stores it in the target's mlistView
 * field.
 */
package com.quadadex.fugu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;

/**
 * Assigns the store list view to StoreList's field. unbind nulls it and may run only once.
 */
public class StoreList_ViewBinding<T extends StoreList> implements Unbinder {
  protected T target;

  @UiThread
  public StoreList_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type, naming the field
    // in its message.
    target.mlistView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mlistView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mlistView = null;

    this.target = null;
  }
}
