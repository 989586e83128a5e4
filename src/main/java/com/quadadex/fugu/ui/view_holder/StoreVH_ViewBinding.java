/*
 * Binds twelve views from an inflated store layout onto a view holder's fields, then clears them
 * again. The constructor looks up each view by resource id inside the source view and casts it to
 * TextView or ImageView. ButterKnife's required lookup throws if a view is absent or of another
 * type. unbind sets every field back to null and drops the target. Both are annotated for the UI
 * thread, and unbind may run only once after construction.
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

public class StoreVH_ViewBinding<T extends StoreVH> implements Unbinder {
  /**
   * Holds the view holder until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public StoreVH_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description appears in the exception message if the id is missing from the
    // source view or the view has the wrong type.
    target.tvExitNo = Utils.findRequiredViewAsType(source, R.id.textView_exit_no, "field 'tvExitNo'", TextView.class);
    target.tvStation = Utils.findRequiredViewAsType(source, R.id.textView_station, "field 'tvStation'", TextView.class);
    target.tvMetro = Utils.findRequiredViewAsType(source, R.id.textView_metro, "field 'tvMetro'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.textView_distance, "field 'tvDistance'", TextView.class);
    target.tvStoreHours = Utils.findRequiredViewAsType(source, R.id.textView_store_hours, "field 'tvStoreHours'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.textView_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.textView_address, "field 'tvAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'tvName'", TextView.class);
    target.btnLocation = Utils.findRequiredViewAsType(source, R.id.imageView_location, "field 'btnLocation'", ImageView.class);
    target.btnMetro = Utils.findRequiredViewAsType(source, R.id.imageView_metro, "field 'btnMetro'", ImageView.class);
    target.btnPhone = Utils.findRequiredViewAsType(source, R.id.imageView_call, "field 'btnPhone'", ImageView.class);
    target.btnEsc = Utils.findRequiredViewAsType(source, R.id.imageView16, "field 'btnEsc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvExitNo = null;
    target.tvStation = null;
    target.tvMetro = null;
    target.tvDistance = null;
    target.tvStoreHours = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvName = null;
    target.btnLocation = null;
    target.btnMetro = null;
    target.btnPhone = null;
    target.btnEsc = null;

    // Dropping the reference lets the holder be collected and makes a repeated unbind hit the
    // guard above.
    this.target = null;
  }
}
