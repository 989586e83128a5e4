/*
 * Fills the three view fields of DeleteSwipeMenuHolder from its row when ButterKnife.bind runs,
 * and clears them again on unbind. Each lookup fails with an exception naming the field if the id
 * is missing or the view type differs. unbind throws IllegalStateException once the target has
 * already been cleared.
 */
package com.quadadex.fugu.ui.view_holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;

public class DeleteSwipeMenuHolder_ViewBinding<T extends DeleteSwipeMenuHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DeleteSwipeMenuHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.textView_content, "field 'tvContent'", TextView.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bgImage, "field 'bgImage'", NetWorkImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.bgImage = null;

    this.target = null;
  }
}
