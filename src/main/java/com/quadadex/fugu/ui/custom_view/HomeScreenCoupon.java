/*
 * Home screen card that inflates a coupon layout when it is built and fills it in once setCoupon
 * receives a non-null coupon. Binding sets the name, hint and background image, then picks the
 * action button. A logged-out user gets a register handler; otherwise a redeem handler is attached
 * only when the coupon can be used. The coupon's button type then overrides that choice. Type 0
 * hides the button. Type 1 opens a coupon detail sheet that reloads Home when dismissed. Any other
 * type clears login data and goes to registration. The card's context must be a HomeActivity or
 * FragmentActivity, because the handlers cast it.
 */
package com.quadadex.fugu.ui.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.response.GetHomeItem;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.quadadex.fugu.ui.activity.user.Register;
import com.quadadex.fugu.ui.bottom_sheet.CouponDetailBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.OnDismissListener;

public class HomeScreenCoupon extends RelativeLayout{
	
	/**
	 * Null until setCoupon gives a value. Every handler reads this field when it is clicked, not
	 * when it is bound.
	 */
	private GetHomeItem.List mTopCoupon;
	
	public HomeScreenCoupon(Context context) {
		super(context);
		init();
	}

	public HomeScreenCoupon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeScreenCoupon(Context context, AttributeSet attrs,
            int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	public HomeScreenCoupon(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private NetWorkImageView iv;

	/** Reloads Home when a coupon sheet opened from this card closes. */
	private final OnDismissListener reloadHome = new OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			((HomeActivity)getContext()).loadHomeData();
		}
	};

	private void setRedeemBtn(TextView btn){
		btn.setText(R.string.use_coupon);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet gets the coupon held at click time. Its dismiss listener reloads Home,
				// which casts the context to HomeActivity.
				CouponDetailBottomSheet coupon = new CouponDetailBottomSheet();
				coupon.setCoupon(mTopCoupon);
				coupon.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "coupon");
				coupon.setOnDismissListener(reloadHome);
			}
		});
	}
	
	private void setRegisterBtn(TextView btn) {
		btn.setText(R.string.go_register);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), Register.class);
				getContext().startActivity(intent);
				((Activity) getContext()).finish();
			}
		});
	}
	
	public void setCoupon(GetHomeItem.List coupon) {
		mTopCoupon = coupon;
		// A null coupon leaves the views as they were, so earlier text, image and listeners stay
		// in place.
		if(mTopCoupon == null)
			return;
		initComponent(this);
	}
	
	private void init() {
		inflate(getContext(), R.layout.item_coupon_page, this);
		// init runs only from the constructors, before setCoupon can set the field, so this branch
		// does not bind. Binding happens through setCoupon.
		if(mTopCoupon != null) {
			initComponent(this);
		}
	}
	
	private void initComponent(View view) {
		// A stored user ID of 0 selects the register handler. These handlers are replaced below
		// whenever the button type is not 0.
		if(DunkinPreferences.getUserID(getContext()) == 0) {
			setRegisterBtn((TextView) view.findViewById(R.id.textView_btn));
		} else if(mTopCoupon.getCanUsedFlag()){
			setRedeemBtn((TextView) view.findViewById(R.id.textView_btn));
		}
		((TextView)view.findViewById(R.id.coupon_name)).setText(mTopCoupon.getContent());
		((TextView)view.findViewById(R.id.small_hint)).setText(mTopCoupon.getName());
		iv = (NetWorkImageView) view.findViewById(R.id.imageView_coupon_bg);
		iv.startLoadImage(mTopCoupon.getBgImg());
		// This block runs after the handlers above. With type 0 the button is hidden. With any
		// other type its text and listener are replaced. For example, a logged-in user with type 2
		// gets the server's button text, and a tap clears the login data and opens Register.
		if(mTopCoupon.getButtonType() == 0) {
			view.findViewById(R.id.textView_btn).setVisibility(View.GONE);
		} else {
			TextView btn = (TextView) view.findViewById(R.id.textView_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setText(mTopCoupon.getButtonText());
		OnClickListener mClickListener;
		if(mTopCoupon.getButtonType() == 1) {
			mClickListener = new OnClickListener() {
				@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onClick(View v) {
					CrashApplication.onEvent(getContext(), "HomePage_REDEEMNOW", getContext().getString(R.string.JSO_ATT_PERK_ID),mTopCoupon.getPerkId());
					CouponDetailBottomSheet coupon = new CouponDetailBottomSheet();
					coupon.setCoupon(mTopCoupon);
					coupon.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "coupon");
					coupon.setOnDismissListener(reloadHome);
				}
			};
		} else {
			mClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashApplication.onEvent(getContext(), "HomePage_Register");
					Intent intent = new Intent(getContext(), Register.class);
					// Login data is cleared before Register starts. The host activity is then
					// finished, so the context must be an Activity.
					DunkinPreferences.cleanLoginData(getContext());
					getContext().startActivity(intent);
					((Activity) getContext()).finish();	
				}
			};
		}
		btn.setOnClickListener(mClickListener);
		// The same listener goes on the whole card, so a tap anywhere does what the button does.
		// With type 0 the root's listener is left unchanged.
		findViewById(R.id.coupon_root).setOnClickListener(mClickListener);
 		}
	}

	public GetHomeItem.List getTopCoupon() {
		return mTopCoupon;
	}
}
