/*
 * ButterKnife.bind in the CouponVH constructor builds this binding. It looks up each view in the
 * inflated row by its id and stores it in the matching holder field. unbind clears those fields
 * and the target, so a second call throws IllegalStateException.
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

public class CouponVH_ViewBinding<T extends CouponVH> implements Unbinder {
  protected T target;

  @UiThread
  public CouponVH_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that carries the quoted field name when the
    // id is absent from the layout or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.textView_content, "field 'tvContent'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.imageView_like, "field 'ivLike'", ImageView.class);
    target.tvNumLike = Utils.findRequiredViewAsType(source, R.id.textView_num_like, "field 'tvNumLike'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.imageView_favorite, "field 'ivFavorite'", ImageView.class);
    target.ivBGimg = Utils.findRequiredViewAsType(source, R.id.bgImage, "field 'ivBGimg'", NetWorkImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.ivLike = null;
    target.tvNumLike = null;
    target.ivFavorite = null;
    target.ivBGimg = null;

    this.target = null;
  }
}
