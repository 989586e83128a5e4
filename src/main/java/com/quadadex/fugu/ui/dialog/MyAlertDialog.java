/*
 * Shows a centered, content-width alert from R.layout.dialog_alert_layout with an optional title
 * and message and up to two buttons. Setters and add methods store values in fields and apply them
 * at once only when onCreate has already found the views; onCreate then applies everything stored.
 * isBtnShow uses which buttons were added to decide their visibility, the divider between them and
 * each button's rounded background. Taps reach the caller's DialogInterface.OnClickListener with
 * this dialog as the first argument.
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
import android.widget.Button;
import android.widget.TextView;

import com.quadadex.fugu.R;

public class MyAlertDialog extends Dialog {
	private String title,message,confirm,cancel;
	private TextView titleText,messageText,lineText;
	private Button confirmBtn,cancelBtn;
	private boolean isAddConfirmBtn,isAddCancelBtn;
	private DialogInterface.OnClickListener confirmClick,cancelClick;
	private Dialog my;
	
	public MyAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog();
	}

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		initDialog();
	}

	/**
	 * 加了style/share_dialog_style
	 */
	public MyAlertDialog(Context context) {
		super(context, R.style.share_dialog_style);
		initDialog();
	}

	private void initDialog(){
		my = this;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_alert_layout);
		titleText = (TextView) this.findViewById(R.id.title_text);
		messageText = (TextView) this.findViewById(R.id.context_text);
		lineText = (TextView) this.findViewById(R.id.line_text);
		confirmBtn = (Button) this.findViewById(R.id.confirm_btn);
		cancelBtn = (Button) this.findViewById(R.id.canel_btn);
		
		// A null or empty title or message hides its view rather than leaving a blank line.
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
		
		isBtnShow();
		windowDeploy(0, 0);
	}
	
	private void isBtnShow(){
		// Returns until all three views exist, so add calls made before onCreate only record state
		// and onCreate's own call does the binding.
		if (confirmBtn == null || cancelBtn == null || lineText == null) {
			return;
		}
		if (isAddConfirmBtn) {
			confirmBtn.setVisibility(View.VISIBLE);
			confirmBtn.setText(confirm);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (confirmClick != null) {
						// The which value is R.id.confirm_btn for confirm and R.id.canel_btn for
						// cancel, so one listener can tell the buttons apart.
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
		
		// The divider line shows only when both buttons are added.
		if (isAddCancelBtn && isAddConfirmBtn) {
			lineText.setVisibility(View.VISIBLE);
		}else{
			lineText.setVisibility(View.GONE);
		}
		
		// Picks backgrounds by which buttons exist. With only confirm added, for example after
		// addConfirmBtn("OK", l), confirm gets round_dialog_left_right_btn as the lone button;
		// with both, confirm takes the left shape and cancel the right. When neither is added, the
		// else branch still sets backgrounds on the two hidden buttons.
		if (isAddConfirmBtn && !isAddCancelBtn) {
			confirmBtn.setBackgroundResource(R.drawable.round_dialog_left_right_btn);
		}else if (!isAddConfirmBtn && isAddCancelBtn) {
			cancelBtn.setBackgroundResource(R.drawable.round_dialog_left_right_btn);
		}else{
			confirmBtn.setBackgroundResource(R.drawable.round_dialog_left_btn);
			cancelBtn.setBackgroundResource(R.drawable.round_dialog_right_btn);
		}
		
	}
	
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
	
	/**
	 * Each call sets the flag, text and listener again and rebinds. The flag is never reset, so a
	 * button once added stays visible.
	 */
	public void addConfirmBtn(String txt, DialogInterface.OnClickListener listener){
		isAddConfirmBtn = true;
		confirmClick = listener;
		confirm = txt;
		isBtnShow();
	}
	
	public void addConfirmBtn(int id,DialogInterface.OnClickListener listener){
		addConfirmBtn(getContext().getResources().getString(id), listener);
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
	 * Width is WRAP_CONTENT, so the dialog is only as wide as its layout; gravity centers it and x
	 * and y act as offsets.
	 */
	public void windowDeploy(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x; // 新位置X坐标
        lp.y = y; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //宽度 
        window.setAttributes(lp);
    }

	@Override
	public void show() {
		// A BadTokenException from an invalid owner window is caught, so show() then does nothing
		// instead of crashing.
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			
		}
	}
	

}
