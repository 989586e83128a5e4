/*
 * Shows the terms as a bottom sheet styled by R.style.BottomSheetDialog, sized by the same height
 * rule as the settings sheet; its only action is the down button, which dismisses it.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.utils.SizeToPixel;

public class TermBottomSheet extends BottomSheetDialogFragment {

  @OnClick(R.id.down_btn)
  void onDownClick(View view){
    dismiss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View sheet = inflater.inflate(R.layout.bottom_sheet_term, container, false);
    // The sheet takes the screen height minus the status and navigation bars, but when that
    // exceeds 16:9 of the width it is cut to width*16/9; a 1080 px wide screen with 2200 px usable
    // gets 1920 px.
    float ratio = (getResources().getDisplayMetrics().heightPixels - SizeToPixel.getNavigationBarHeight(getActivity()) - SizeToPixel.getStatusBarHeight(getActivity()))
        /(float)getResources().getDisplayMetrics().widthPixels;
    int height =(getResources().getDisplayMetrics().heightPixels - SizeToPixel.getNavigationBarHeight(getActivity()) - SizeToPixel.getStatusBarHeight(getActivity()));
    if (ratio > 1.7777777778){
      height = getResources().getDisplayMetrics().widthPixels * 16 /9;
    }
    sheet.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    ButterKnife.bind(this, sheet);
    return sheet;
  }
}
