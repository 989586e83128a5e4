/*
 * Assigns the five view fields of NewsVH from its item_news row when ButterKnife.bind runs, and
 * nulls them on unbind. A missing id or a view of another type makes the lookup fail with an
 * exception that names the field. A second unbind throws IllegalStateException because the target
 * is already null.
 */
package com.quadadex.fugu.ui.view_holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;

public class NewsVH_ViewBinding<T extends NewsVH> implements Unbinder {
  protected T target;

  @UiThread
  public NewsVH_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivImage'", NetWorkImageView.class);
    target.im_new = Utils.findRequiredViewAsType(source, R.id.im_new, "field 'im_new'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    // Reading target into a local first lets the null check and the clearing below work on one
    // value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDate = null;
    target.tvDescription = null;
    target.ivImage = null;
    target.im_new = null;

    this.target = null;
  }
}
