/*
 * Looks up the indicator, pager and header image in an IntegralRuleBottomSheet's view tree and
 * stores them in the sheet's fields. It also sends clicks on the close button to the sheet's
 * onDownClick, and unbind later clears those fields and the listener.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;
import com.viewpagerindicator.LinePageIndicator;

public class IntegralRuleBottomSheet_ViewBinding<T extends IntegralRuleBottomSheet> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the close button.
   */
  private View view2131689723;

  @UiThread
  public IntegralRuleBottomSheet_ViewBinding(final T target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinePageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.kvImageView = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'kvImageView'", ImageView.class);
    view2131689723 = Utils.findRequiredView(source, R.id.down_btn, "method 'onDownClick'");
    view2131689723.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicator = null;
    target.viewPager = null;
    target.kvImageView = null;

    // Detaching the listener first stops the button from calling into the sheet after unbinding.
    view2131689723.setOnClickListener(null);
    view2131689723 = null;

    this.target = null;
  }
}
