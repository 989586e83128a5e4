/*
 * Horizontal level bar with a gray track, white dots at its start, middle and end, and a white
 * fill whose length is the percentage. A marker child is moved to the end of the fill. On the
 * first draw a 2000 ms ViewSmoothAnimator starts. Each update scales the fill by mSmoothFrac and
 * redraws. When it stops, the animator reference is cleared and the fill is shown at full length
 * from then on.
 */
package com.quadadex.fugu.ui.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.ViewSmoothAnimator;
import com.quadadex.fugu.utils.OSVersionCheck;
import com.quadadex.fugu.utils.SizeToPixel;

public class LevelPercetage extends RelativeLayout {
	
	/**
	 * 8dp inset at each end of the track. Half of it is also the dot radius.
	 */
	private int padding = SizeToPixel.dp2px(getContext(), 8);
	private View mBarStick;
	private Paint mPaint;
	private ViewSmoothAnimator onShowing;
	private float mSmoothFrac, mPercentage;
	
	public LevelPercetage(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public LevelPercetage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LevelPercetage(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.item_pg_bar, this);
		mBarStick = findViewById(R.id.barstick);
		ShapeDrawable background = new ShapeDrawable();
		background.setAlpha(0);
		// A transparent background drawable makes the framework call onDraw for this layout, which
		// otherwise has no background.
		setBackgroundDrawable(background);
		playRoundAnimation();
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.gray_text));
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(SizeToPixel.dp2px(getContext(), 8));
	}
	
	public void setPercentage(float percentage) {
		// Takes a value from 0 to 100; for example, 45 is stored as 0.45. While the animation is
		// still set, the animator's updates do the redrawing.
		mPercentage = percentage / 100;
		if(onShowing == null) {
			invalidate();
		}
	}
	
	public int stepPercentage(float percentage) {
		return SizeToPixel.getPercentage(0, 100, percentage);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(onShowing == null) {
			drawPieDiagram(canvas);
		} else  {
			if(onShowing.isStarted()) {
				drawPieDiagram(canvas);
			} else {
				// The first draw only starts the animator. The bar appears on the redraws that the
				// animator's updates trigger.
				onShowing.start();
			}
		}
	}
	
	private void drawPieDiagram(Canvas canvas) {
		int width = getWidth() - 2 * padding;
		mPaint.setColor(getResources().getColor(R.color.gray_text));
		canvas.drawLine(padding, getHeight() / 2, padding + width, getHeight() / 2, mPaint);
		mPaint.setColor(getResources().getColor(android.R.color.white));
		canvas.drawCircle(padding, getHeight() / 2, padding / 2, mPaint);
		canvas.drawCircle(padding + width / 2, getHeight() / 2, padding / 2, mPaint);
		canvas.drawCircle(padding + width, getHeight() / 2, padding / 2, mPaint);
		// For example, a width of 300px, mPercentage 0.5 and mSmoothFrac 0.4 give 60px. Before the
		// animation starts, mSmoothFrac is 0.
		float filledWidth = width * mPercentage * mSmoothFrac;
		// A fill no longer than the inset is not drawn, but the marker below still moves.
		if(filledWidth > padding)
			canvas.drawLine(padding, getHeight() / 2, padding + filledWidth, getHeight() / 2, mPaint);
		// Centres the marker horizontally on the end of the fill.
		mBarStick.setX(padding + (int)(filledWidth) - mBarStick.getWidth() / 2);
	}
	
	private void playRoundAnimation() {
		if(onShowing != null) {
			onShowing.cancel();
		}
		onShowing = new ViewSmoothAnimator(LevelPercetage.this, 2000) {

			@Override
			public void onUpdate(float frac, float smoothFrac) {
				mSmoothFrac = smoothFrac;
				// Updates redraw only when OSVersionCheck.isBeforeJELLY_BEAN_MR1 returns false.
				if(!OSVersionCheck.isBeforeJELLY_BEAN_MR1()) {
					invalidate();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onStop() {
				// After this, onDraw draws directly and setPercentage redraws at once with the full
				// fill.
				onShowing = null;
				mSmoothFrac = 1;
			}
		};
	}

}
