/*
 * Binds ExchangeCouponBottomSheet's edit text and exchange-button fields to its layout. Clicks on
 * the exchange, scan and down buttons go to onExchangeClick, onScanClick and onDownClick, each
 * through a debouncing listener. A missing view fails the lookup, with the quoted field or method
 * name in the message. unbind clears both fields, detaches all three listeners and drops the
 * target, so a second call throws IllegalStateException.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;

public class ExchangeCouponBottomSheet_ViewBinding<T extends ExchangeCouponBottomSheet> implements Unbinder {
  protected T target;

  /**
   * These three views are held only so unbind can detach their listeners.
   */
  private View exchangeBtnView;

  private View scanBtnView;

  private View downBtnView;

  @UiThread
  public ExchangeCouponBottomSheet_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtext_code = Utils.findRequiredViewAsType(source, R.id.editText, "field 'edtext_code'", EditText.class);
    // The same view is both the btn field and the exchange click source, so the button the watcher
    // enables is the one that sends the code.
    view = Utils.findRequiredView(source, R.id.btn_download_coupon, "field 'btn' and method 'onExchangeClick'");
    target.btn = view;
    exchangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExchangeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_qr, "method 'onScanClick'");
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick(p0);
      }
    });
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

    target.edtext_code = null;
    target.btn = null;

    exchangeBtnView.setOnClickListener(null);
    exchangeBtnView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    downBtnView.setOnClickListener(null);
    downBtnView = null;

    this.target = null;
  }
}
