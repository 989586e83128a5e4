/*
 * Builds a share sheet placed from the bottom of the screen. Its layout and click wiring are set
 * up in the constructor, so it is ready before show(). All three buttons share one listener that
 * passes this dialog and the tapped view's id, such as R.id.btn_friend, to the caller's
 * DialogInterface.OnClickListener.
 */
package com.quadadex.fugu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadadex.fugu.R;

public class ShareDialog extends Dialog {
	private Window window = null;
	private DialogInterface.OnClickListener mOnClickListener;

	public ShareDialog(Context context,DialogInterface.OnClickListener onClickListener) {
		super(context, R.style.share_dialog_style);
		setContentView(R.layout.dialog_share);
		mOnClickListener = onClickListener;
		View.OnClickListener buttonListener = new View.OnClickListener() {
			public void onClick(View v) {
				mOnClickListener.onClick(ShareDialog.this, v.getId());
			}
		};

		findViewById(R.id.btn_timeline).setOnClickListener(buttonListener);
		findViewById(R.id.btn_friend).setOnClickListener(buttonListener);
		findViewById(R.id.btn_other).setOnClickListener(buttonListener);
		windowDeploy(0, 0);
	}
	
	public void windowDeploy(int x, int y) {
		window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x; // 新位置X坐标
        // Sets y to screen height minus the window height plus y; for example, heightPixels 1920,
        // wl.height 600 and y 0 give 1320.
        wl.y = getContext().getResources().getDisplayMetrics().heightPixels - wl.height + y;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度 
        window.setAttributes(wl);
    }

	@Override
	public void show() {
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			
		}
	}

}
