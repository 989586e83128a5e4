/*
 * Connects CouponDetailBottomSheet's annotated fields to the views of its inflated layout and
 * sends down-button clicks to onDownClick. The constructor stores the target, then finds each view
 * by id, casts it and assigns it; a missing view fails, with the quoted field or method name in
 * the message. The debouncing listener turns a quick burst of taps into one call. unbind clears
 * the fields and the listener, then drops the target, so a second call throws
 * IllegalStateException.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;

public class CouponDetailBottomSheet_ViewBinding<T extends CouponDetailBottomSheet> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach its click listener.
   */
  private View downBtnView;

  @UiThread
  public CouponDetailBottomSheet_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textView_second_title, "field 'tvName'", TextView.class);
    target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.imageView_qr, "field 'ivQrImage'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvContent'", TextView.class);
    target.nwiv = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'nwiv'", NetWorkImageView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.textView_detail, "field 'tvDetail'", TextView.class);
    target.tvValidateTime = Utils.findRequiredViewAsType(source, R.id.textView_validate, "field 'tvValidateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.down_btn, "method 'onDownClick'");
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

    target.tvName = null;
    target.ivQrImage = null;
    target.tvContent = null;
    target.nwiv = null;
    target.tvDetail = null;
    target.tvValidateTime = null;

    downBtnView.setOnClickListener(null);
    downBtnView = null;

    this.target = null;
  }
}
