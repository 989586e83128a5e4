/*
 * Connects EditProfile's fields to views found under a source view by id and sends clicks on
 * textView20 to onTermClick; unbind undoes this. Every lookup is required, so a missing view or a
 * view of the wrong type fails in the constructor.
 */
package com.quadadex.fugu.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;

public class EditProfile_ViewBinding<T extends EditProfile> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131296531;

  @UiThread
  public EditProfile_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.submit = Utils.findRequiredViewAsType(source, R.id.textView18, "field 'submit'", TextView.class);
    target.etLocal = Utils.findRequiredViewAsType(source, R.id.et_local, "field 'etLocal'", EditText.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    target.etGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'etGender'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView20, "field 'tvTerm' and method 'onTermClick'");
    target.tvTerm = Utils.castView(view, R.id.textView20, "field 'tvTerm'", TextView.class);
    view2131296531 = view;
    // The debouncing listener drops taps that repeat in quick succession before calling
    // onTermClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTermClick(clicked);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etName'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.submit = null;
    target.etLocal = null;
    target.etBirthday = null;
    target.etGender = null;
    target.tvTerm = null;
    target.etName = null;

    view2131296531.setOnClickListener(null);
    view2131296531 = null;

    this.target = null;
  }
}
