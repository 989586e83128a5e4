/*
 * Builds a full-width, centered message dialog from R.layout.dialog_dunkin with an optional title,
 * message and image and up to two text buttons. Each setter and add method first stores its value
 * in a field, then applies it at once only if onCreate has already looked up the views. onCreate
 * applies every stored value, so the dialog can be configured before or after show(). Button taps
 * are forwarded to the caller's DialogInterface.OnClickListener with this dialog as the first
 * argument.
 */
package com.quadadex.fugu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadadex.fugu.R;

public class DunkinDialog extends Dialog {
	private String title,message,confirm,cancel;
	private ImageView ivImage;
	private TextView titleText,messageText,confirmBtn,cancelBtn;
	private boolean isAddConfirmBtn,isAddCancelBtn;
	private DialogInterface.OnClickListener confirmClick,cancelClick;
	/**
	 * Holds this dialog so the anonymous click listeners in isBtnShow can hand it to the caller's
	 * listener.
	 */
	private Dialog my;
	private View ll;
	/**
	 * Resource id fields use -1 for "not set"; onCreate skips any still at -1, leaving the
	 * layout's own background, colors and image.
	 */
	private int mBackgroundId = -1;
	private int mBtnBackgroundId = -1;
	private int mBtnTextStateListColorId = -1;
	private int mBtnTextColorId = -1;
	private int mImageSrc = -1;
	
	public DunkinDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog();
	}

	public DunkinDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	/**
	 * 加了style/share_dialog_style
	 */
	public DunkinDialog(Context context) {
		super(context, R.style.share_dialog_style);
		initDialog();
	}

	private void initDialog(){
		my = this;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_dunkin);
		ll = this.findViewById(R.id.bgll);
		titleText = (TextView) this.findViewById(R.id.tv_title);
		messageText = (TextView) this.findViewById(R.id.tv_descrip);
		ivImage = (ImageView) this.findViewById(R.id.iv_image);
		confirmBtn = (TextView) this.findViewById(R.id.btn_confirm);
		cancelBtn = (TextView) this.findViewById(R.id.btn_cancel);
		// A null or empty title hides its view instead of leaving a blank gap; the message below
		// follows the same rule.
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
		}
		
		if (TextUtils.isEmpty(message)) {
			messageText.setVisibility(View.GONE);
		} else {
			messageText.setVisibility(View.VISIBLE);
		}
		titleText.setText(title);
		messageText.setText(message);
		
		if (mBackgroundId != -1) {
			ll.setBackgroundResource(mBackgroundId);
		}
		
		if (mBtnBackgroundId != -1) {
			if (confirmBtn != null) {
				confirmBtn.setBackgroundResource(mBtnBackgroundId);
			}
			if (cancelBtn != null) {
				cancelBtn.setBackgroundResource(mBtnBackgroundId);
			}
		}
		
		if (mBtnTextStateListColorId != -1) {
			if (confirmBtn != null) {
				confirmBtn.setTextColor(getContext().getResources().getColorStateList(mBtnTextStateListColorId));
			}
			if (cancelBtn != null) {
				cancelBtn.setTextColor(getContext().getResources().getColorStateList(mBtnTextStateListColorId));
			}
		}
		
		// When both a color state list and a plain color are set, this block runs after the
		// state-list one, so the plain color wins.
		if (mBtnTextColorId != -1) {
			if (confirmBtn != null) {
				confirmBtn.setTextColor(getContext().getResources().getColor(mBtnTextColorId));
			}
			if (cancelBtn != null) {
				cancelBtn.setTextColor(getContext().getResources().getColor(mBtnTextColorId));
			}
		}
		
		if (mImageSrc != -1) {
			ivImage.setImageResource(mImageSrc);
		}
		
		// Must follow the findViewById calls. Calls from addConfirmBtn/addCancelBtn before onCreate
		// only record state, so the buttons are bound here.
		isBtnShow();
		windowDeploy(0, 0);
	}
	
	/**
	 * Shows or hides the buttons and binds their click listeners.
	 */
	private void isBtnShow(){
		// Returns unless both buttons are found, so a layout lacking either one never shows or
		// binds any button.
		if (confirmBtn == null || cancelBtn == null) {
			return;
		}
		if (isAddConfirmBtn) {
			confirmBtn.setVisibility(View.VISIBLE);
			confirmBtn.setText(confirm);
			// The listener reads confirmClick at tap time, so the latest listener given to
			// addConfirmBtn is the one called.
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (confirmClick != null) {
						// The which argument is R.id.confirm_btn, and the cancel button passes
						// R.id.canel_btn, so one listener can tell the two buttons apart.
						confirmClick.onClick(my, R.id.confirm_btn);
					}
				}
			});
		} else {
			confirmBtn.setVisibility(View.GONE);
		}
		
		if (isAddCancelBtn) {
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (cancelClick != null) {
						cancelClick.onClick(my, R.id.canel_btn);
					}
				}
			});
		} else {
			cancelBtn.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Safe to call at any time: before onCreate it only stores the text, and afterward it also
	 * updates the view and its visibility.
	 */
	public void setTitleText(String text){
		title = text;
		if (titleText!=null) {
			titleText.setText(title);
			if (TextUtils.isEmpty(text)) {
				titleText.setVisibility(View.GONE);
			}else{
				titleText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setTitleText(int id){
		// Resolves the string with the dialog's context; an unknown id makes getString throw
		// Resources.NotFoundException.
		setTitleText(getContext().getResources().getString(id));
	}
	
	public void setMessageText(String msg){
		message = msg;
		if (messageText!=null) {
			messageText.setText(message);
			if (TextUtils.isEmpty(message)) {
				messageText.setVisibility(View.GONE);
			}else{
				messageText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setMessageText(int id){
		setMessageText(getContext().getResources().getString(id));
	}
	
	public void addConfirmBtn(String txt, DialogInterface.OnClickListener listener){
		isAddConfirmBtn = true;
		confirmClick = listener;
		confirm = txt;
		isBtnShow();
	}
	
	public void addConfirmBtn(int id,DialogInterface.OnClickListener listener){
		addConfirmBtn(getContext().getResources().getString(id), listener);
	}
	
	/**
	 * Stores the id and applies it at once only if onCreate has already found the background view;
	 * otherwise onCreate applies it.
	 */
	public void setBackgroundId(int backgroundId){
		mBackgroundId = backgroundId;
		if (ll != null) {
			ll.setBackgroundResource(mBackgroundId);
		}
	}
	
	public void setImageSrc(int srcId){
		mImageSrc = srcId;
		if (ivImage != null) {
			ivImage.setImageResource(mImageSrc);
		}
	}
	
	public void setBtnBackgroundId(int backgroundId){
		mBtnBackgroundId = backgroundId;
		if (confirmBtn != null) {
			confirmBtn.setBackgroundResource(mBtnBackgroundId);
		}
		if (cancelBtn != null) {
			cancelBtn.setBackgroundResource(mBtnBackgroundId);
		}
	}
	
	public void setBtnTextStateListColorId(int colorStateListId){
		mBtnTextStateListColorId = colorStateListId;
		if (confirmBtn != null) {
			confirmBtn.setTextColor(getContext().getResources().getColorStateList(mBtnTextStateListColorId));
		}
		if (cancelBtn != null) {
			cancelBtn.setTextColor(getContext().getResources().getColorStateList(mBtnTextStateListColorId));
		}
	}
	
	/**
	 * Resolves a single color with getColor; any later setBtnTextStateListColorId call replaces
	 * the text color on buttons that already exist.
	 */
	public void setBtnTextColorId(int btnTextColorId){
		mBtnTextColorId = btnTextColorId;
		if (confirmBtn != null) {
			confirmBtn.setTextColor(getContext().getResources().getColor(btnTextColorId));
		}
		if (cancelBtn != null) {
			cancelBtn.setTextColor(getContext().getResources().getColor(btnTextColorId));
		}
	}
	
	public void addCancelBtn(String txt, DialogInterface.OnClickListener listener){
		isAddCancelBtn = true;
		cancelClick = listener;
		cancel = txt;
		isBtnShow();
	}
	
	public void addCancelBtn(int id,DialogInterface.OnClickListener listener){
		addCancelBtn(getContext().getResources().getString(id), listener);
	}
	
	/**
	 * Centers the window with offsets x and y and stretches it to the full screen width. onCreate
	 * calls this with (0, 0), so a call made before onCreate is overridden.
	 */
	public void windowDeploy(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x; // 新位置X坐标
        lp.y = y; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度 
        window.setAttributes(lp);
    }

	@Override
	public void show() {
		// Swallows BadTokenException, which is thrown when the owning window's token is no longer
		// valid, for example after its activity has finished. The dialog then just isn't shown and
		// no error reaches the caller.
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			
		}
	}
	

}
