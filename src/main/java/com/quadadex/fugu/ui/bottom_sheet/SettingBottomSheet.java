/*
 * Shows the settings panel as a bottom sheet that fills the screen between the status and
 * navigation bars, capped at a 16:9 portrait proportion of the width. onCreateView inflates the
 * layout, binds views and click handlers through ButterKnife, and then shows the stored
 * notification state and the external cache size. Taps open the terms sheet or the profile screen,
 * clear caches, toggle push notifications or log out. The toggle and logout both read and write
 * DunkinPreferences, which holds the notification flag and the login data.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.LoginOutRequest;
import com.quadadex.fugu.ui.DelayHandler;
import com.quadadex.fugu.ui.activity.user.EditProfile;
import com.quadadex.fugu.ui.activity.user.Register;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;
import com.brivevik.framework.utils.DataCleanManager;
import com.tencent.android.tpush.XGPushManager;

public class SettingBottomSheet extends BottomSheetDialogFragment {

  @BindView(R.id.iv_switch)
  ImageView switchView;

  @BindView(R.id.cache_size)
  TextView tvCacheSize;

  /**
   * Each tap builds a fresh TermBottomSheet and shows it on top of this one under the tag "term".
   */
  @OnClick(R.id.setting_terms)
  public void onTermsClick(View view) {
    TermBottomSheet sheet = new TermBottomSheet();
    sheet.show(getFragmentManager(), "term");
  }

  @OnClick(R.id.down_btn)
  void onDownClick(View view) {
    dismiss();
  }

  @OnClick(R.id.setting_clean)
  public void onCleanClick(View view) {
    CrashApplication.onEvent(getActivity(), "Menue_Setting_CleanCache");
    // Both internal and external caches are emptied, but the size shown afterwards is read from
    // the external cache dir only, matching what onCreateView displays.
    DataCleanManager.cleanInternalCache(getActivity());
    DataCleanManager.cleanExternalCache(getActivity());
    // The toast and the cache-size refresh run one second later, with the context of the tap, so
    // they still run when the sheet was closed meanwhile. An exception while re-reading the size is
    // printed and swallowed.
    final Context context = getContext();
    new DelayHandler().callDelay(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, R.string.cache_cleaned, Toast.LENGTH_SHORT).show();
        try {
          tvCacheSize.setText(DataCleanManager.getCacheSize(context.getExternalCacheDir()));
        }catch (Exception e){e.printStackTrace();}
      }
    }, 1000);
  }

  @OnClick(R.id.setting_loggout)
  public void onLogout(View view) {
    CrashApplication.onEvent(getActivity(), "Menue_Setting_Logout", getString(R.string.JSO_ATT_USER_ID), DunkinPreferences.getUserID(getActivity()));
    // The reply acts on the activity of the tap, which stays when the sheet is closed meanwhile.
    final Activity activity = getActivity();
    LoginOutRequest loginOutRequest = new LoginOutRequest(activity);
    loginOutRequest.setOnDataGotListener(new OnDataGotListener() {
      @Override
      public void onRequestGot(IBaseResponse iBaseResponse, Exception e) {
        // On a failed request only the stack trace is printed; login data stay, and the user
        // remains on this screen with no message.
        if (e != null){
          e.printStackTrace();
          return;
        }
        // Login data are cleared before Register starts, and finishing the activity removes it
        // from the back stack, so Back cannot return to the logged-in screen.
        DunkinPreferences.cleanLoginData(activity);
        Intent intent = new Intent(activity, Register.class);
        activity.startActivity(intent);
        activity.finish();
      }
    });
    loginOutRequest.startRequest();

  }

  @OnClick(R.id.setting_myprofile)
  public void onMyProfile(View view) {
    startActivity(new Intent(getActivity(), EditProfile.class));
  }

  @OnClick(R.id.setting_notificate)
  public void onNotification(View view) {
    // The stored flag, the switch icon and the push registration are flipped together, so the
    // preference stays the one state that onCreateView reads to draw the switch.
    if (DunkinPreferences.getNotify(getActivity())) {
      DunkinPreferences.setNotify(getActivity(), false);
      switchView.setImageResource(R.drawable.toggle_off);
      XGPushManager.unregisterPush(getActivity());
    } else {
      DunkinPreferences.setNotify(getActivity(), true);
      switchView.setImageResource(R.drawable.toggle_on);
      XGPushManager.registerPush(getActivity());
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View sheet = inflater.inflate(R.layout.bottom_sheet_setting, container, false);
    // Usable height over width; for example, 1080x2280 with an 80 px status bar and no navigation
    // bar gives 2200/1080 ≈ 2.04.
    float ratio = (getResources().getDisplayMetrics().heightPixels - SizeToPixel.getNavigationBarHeight(getActivity()) - SizeToPixel.getStatusBarHeight(getActivity()))
        /(float)getResources().getDisplayMetrics().widthPixels;
    int height =(getResources().getDisplayMetrics().heightPixels - SizeToPixel.getNavigationBarHeight(getActivity()) - SizeToPixel.getStatusBarHeight(getActivity()));
    // Above 16:9 the height is capped at width*16/9 in integer math, so the example becomes
    // 17280/9 = 1920 px, while 1857 px usable on the same width (ratio ≈ 1.72) keeps 1857.
    if (ratio > 1.7777777778){
      height = getResources().getDisplayMetrics().widthPixels * 16 /9;
    }
    sheet.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    // Binding must come before the lines below, which use switchView and tvCacheSize; until then
    // those fields are null.
    ButterKnife.bind(this, sheet);
    if (DunkinPreferences.getNotify(getActivity())) {
      switchView.setImageResource(R.drawable.toggle_on);
    } else {
      switchView.setImageResource(R.drawable.toggle_off);
    }
    tvCacheSize.setText(DataCleanManager.getCacheSize(getContext().getExternalCacheDir()));
    return sheet;
  }

}
