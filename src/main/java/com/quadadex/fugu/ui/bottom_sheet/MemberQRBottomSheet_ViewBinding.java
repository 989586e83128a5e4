/*
 * Connects the QR image and hint text of a MemberQRBottomSheet to its fields and sends clicks on
 * the close button and the terms text to onDownClick and onTCClick. unbind clears the fields,
 * detaches both listeners and drops the target.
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

public class MemberQRBottomSheet_ViewBinding<T extends MemberQRBottomSheet> implements Unbinder {
  protected T target;

  /**
   * Close button, kept for unbind.
   */
  private View view2131689723;

  /**
   * Terms text view, made clickable by its listener and kept for unbind.
   */
  private View view2131689686;

  @UiThread
  public MemberQRBottomSheet_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.imageView_qr, "field 'ivQrImage'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.textView_content, "field 'tvContent'", TextView.class);
    view2131689723 = Utils.findRequiredView(source, R.id.down_btn, "method 'onDownClick'");
    view2131689723.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClick(p0);
      }
    });
    view2131689686 = Utils.findRequiredView(source, R.id.textView_tc, "method 'onTCClick'");
    view2131689686.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTCClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivQrImage = null;
    target.tvContent = null;

    // Removing listeners stops detached views from calling back into a sheet whose fields are now
    // null.
    view2131689723.setOnClickListener(null);
    view2131689723 = null;
    view2131689686.setOnClickListener(null);
    view2131689686 = null;

    this.target = null;
  }
}
