/*
 * Binds the invite code and hint text views of an InviteFriendBottomSheet and routes clicks on the
 * close and invite buttons to onDownClick and onInviteClick; unbind reverses each step.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;

public class InviteFriendBottomSheet_ViewBinding<T extends InviteFriendBottomSheet> implements Unbinder {
  protected T target;

  /**
   * Close button, kept so unbind can detach its listener.
   */
  private View view2131689723;

  /**
   * Invite button, kept for the same reason.
   */
  private View view2131689724;

  @UiThread
  public InviteFriendBottomSheet_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'tv_invite_code'", TextView.class);
    target.tv_invite_hint = Utils.findRequiredViewAsType(source, R.id.textView_detail, "field 'tv_invite_hint'", TextView.class);
    view2131689723 = Utils.findRequiredView(source, R.id.down_btn, "method 'onDownClick'");
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap calls the target once.
    view2131689723.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClick(p0);
      }
    });
    // Invite clicks reach onInviteClick, which opens the share dialog.
    view2131689724 = Utils.findRequiredView(source, R.id.btn_invite, "method 'onInviteClick'");
    view2131689724.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_invite_code = null;
    target.tv_invite_hint = null;

    view2131689723.setOnClickListener(null);
    view2131689723 = null;
    view2131689724.setOnClickListener(null);
    view2131689724 = null;

    this.target = null;
  }
}
