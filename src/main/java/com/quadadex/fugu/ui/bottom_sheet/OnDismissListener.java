package com.quadadex.fugu.ui.bottom_sheet;

import android.content.DialogInterface;

/**
 * Implementers receive the dialog that was just dismissed.
 */
public interface OnDismissListener {
  /**
   * this method will be called after BottomSheet dismissed.
   */
  void onDismiss(DialogInterface dialog);
}
