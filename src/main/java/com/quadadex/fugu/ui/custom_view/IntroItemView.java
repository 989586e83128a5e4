package com.quadadex.fugu.ui.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.activity.user.Register;

public class IntroItemView extends RelativeLayout {
	
	/**
	 * -1 means no resource has been set. These fields are still -1 while init runs from a
	 * constructor.
	 */
	private int mTitleId = -1, mContentId = -1, mIconId = -1;
	
	public IntroItemView(Context context, AttributeSet attrs,
            int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	public IntroItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public IntroItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IntroItemView(Context context) {
		super(context);
		init();
	}

	/**
	 * When built, the else branch runs because the IDs are unset. It shows the register text and
	 * hides the icon and content text; the setters then change the views directly.
	 */
	public void init() {
		inflate(getContext(), R.layout.fragment_intro, this);
		if(mTitleId != -1)
			((TextView)findViewById(R.id.textView)).setText(mTitleId);
		if(mContentId != -1)
			((TextView)findViewById(R.id.textView3)).setText(mContentId);
		if(mIconId != -1) {
			ImageView imageView = (ImageView) findViewById(R.id.imageView6);
			findViewById(R.id.textView5).setVisibility(GONE);
			findViewById(R.id.textView3).setVisibility(VISIBLE);
			imageView.setImageResource(mIconId);
			imageView.setVisibility(VISIBLE);
		} else {
			findViewById(R.id.imageView6).setVisibility(GONE);
			findViewById(R.id.textView5).setVisibility(VISIBLE);
			findViewById(R.id.textView3).setVisibility(GONE);
		}
		// Tapping the register text opens Register and finishes the host activity, which must be
		// an Activity.
		findViewById(R.id.textView5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), Register.class);
				getContext().startActivity(intent);
				((Activity) getContext()).finish();
			}
		});
	}

	public void setTitleId(int mTitleId) {
		this.mTitleId = mTitleId;
		((TextView)findViewById(R.id.textView)).setText(this.mTitleId);
	}

	/**
	 * This only sets the text. The content view stays hidden unless setIconId has made it visible.
	 */
	public void setContentId(int mContentId) {
		this.mContentId = mContentId;
		((TextView)findViewById(R.id.textView3)).setText(this.mContentId);
	}

	/**
	 * Switches the view to icon mode: the icon and content text are shown and the register text is
	 * hidden.
	 */
	public void setIconId(int mIconId) {
		this.mIconId = mIconId;
		ImageView imageView = (ImageView) findViewById(R.id.imageView6);
		findViewById(R.id.textView5).setVisibility(GONE);
		findViewById(R.id.textView3).setVisibility(VISIBLE);
		imageView.setVisibility(VISIBLE);
		imageView.setImageResource(this.mIconId);
	}
	
}
