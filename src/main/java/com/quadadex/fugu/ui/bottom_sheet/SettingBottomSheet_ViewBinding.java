/*
 * Connects a SettingBottomSheet to its layout. The constructor stores the switch icon and
 * cache-size label in the sheet's fields and attaches debounced click listeners that forward taps
 * on six buttons to the matching handlers. Each button is kept in its own field so unbind can
 * detach its listener later. unbind then nulls these fields and the sheet's fields, and may be
 * called once.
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

public class SettingBottomSheet_ViewBinding<T extends SettingBottomSheet> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  protected T target;

  private View settingTermsView;

  private View downBtnView;

  private View settingCleanView;

  private View settingLoggoutView;

  private View settingMyprofileView;

  private View settingNotificateView;

  @UiThread
  public SettingBottomSheet_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups throw when an id is absent or the view has another type, so a layout missing any of
    // these eight ids fails at bind time.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchView'", ImageView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_terms, "method 'onTermsClick'");
    settingTermsView = view;
    // The debouncing listener drops further taps that arrive before it re-enables, so a quick
    // double tap does not, for instance, start two logout requests or open two terms sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick(p0);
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
    view = Utils.findRequiredView(source, R.id.setting_clean, "method 'onCleanClick'");
    settingCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_loggout, "method 'onLogout'");
    settingLoggoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_myprofile, "method 'onMyProfile'");
    settingMyprofileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_notificate, "method 'onNotification'");
    settingNotificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotification(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling methods on the already-nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchView = null;
    target.tvCacheSize = null;

    // Removing the listeners stops later taps from reaching a sheet whose bound fields are already
    // null.
    settingTermsView.setOnClickListener(null);
    settingTermsView = null;

    downBtnView.setOnClickListener(null);
    downBtnView = null;

    settingCleanView.setOnClickListener(null);
    settingCleanView = null;

    settingLoggoutView.setOnClickListener(null);
    settingLoggoutView = null;

    settingMyprofileView.setOnClickListener(null);
    settingMyprofileView = null;

    settingNotificateView.setOnClickListener(null);
    settingNotificateView = null;

    this.target = null;
  }
}
