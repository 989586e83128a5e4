/*
 * Draws a wheel of text rows from a WheelAdapter, five rows tall, with the current item on the
 * centre row between two lines. Drags reach turn through the gesture detector. Flings and snaps
 * run on a Scroller, whose positions computeScroll passes to turn as deltas. turn keeps a sub-row
 * pixel offset and moves currentItem a whole row at a time through setCurrentItem. When the finger
 * lifts or a fling ends, a 300 ms scroll brings the leftover offset back to zero, so a row sits
 * centred.
 */
package com.quadadex.fugu.ui.custom_view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows the items of its adapter around the current one. Dragging or
 * flinging turns it item by item, and each change of the current item is told to the changing
 * listeners.
 */
public class WheelView extends View {
	/**
	 * Sets the view's height; drawing covers one extra row on each side so that partly scrolled
	 * rows still show.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 36 dp in pixels, e.g. 72 px at density 2.
	 */
	private final int itemHeight;
	private final GestureDetector gestures;
	private WheelAdapter adapter;
	private Scroller scroller;
	private int currentItem;
	private boolean cyclic;
	/**
	 * Pixels scrolled since the current item last stepped; a positive value shifts the rows up,
	 * toward later items.
	 */
	private float offset;
	/**
	 * The scroller position already passed to turn, so computeScroll feeds it only the difference.
	 */
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any fling or snap in progress; returning true lets the detector
				// receive the rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				turn(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling starts at 0 with the velocity negated, matching onScroll's sign. Its
				// bounds are unlimited, and turn stops it at the ends of a non-cyclic wheel.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		// The running scroll is stopped first, because the old scroller is dropped here.
		scroller = new Scroller(getContext(), interpolator);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Makes index the current item and tells the changing listeners, if it changed.
	 */
	public void setCurrentItem(int index) {
		int old = currentItem;
		setCurrentItemImm(index);
		if (currentItem != old) {
			// The listeners are iterated over a copy, so a listener may add another during the
			// callback.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	/**
	 * Makes index the current item at once, without telling the listeners.
	 */
	public void setCurrentItemImm(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic indexes wrap, e.g. -1 with 5 items gives 4. Otherwise they clamp, e.g. 7 gives 4.
		// With no items, currentItem stays as it was.
		currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The current row of a StrericWheelAdapter (its id and name), or the current item's text.
	 */
	public Object getCurrentItemValue() {
		if (adapter instanceof StrericWheelAdapter) {
			return ((StrericWheelAdapter) adapter).getStrContents()[currentItem];
		}
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	/** Moves the wheel by distance pixels, stepping the current item each time a row passes. */
	private void turn(float distance) {
		offset += distance;
		// With rows of 72 px, an offset of 40 rounds to 1 step and leaves an offset of -32.
		int steps = Math.round(offset / itemHeight);
		if (steps != 0) {
			int count = adapter == null ? 0 : adapter.getItemsCount();
			int target = currentItem + steps;
			if (!cyclic && (target < 0 || target >= count)) {
				// Past an end of a non-cyclic wheel, the offset is dropped and the fling is
				// stopped; setCurrentItem then clamps the target.
				offset = 0;
				scroller.forceFinished(true);
			} else {
				offset -= steps * itemHeight;
			}
			setCurrentItem(target);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs first, so a fling begun by this up event makes the scroller busy and
		// the snap waits for computeScroll.
		gestures.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			lastScrollY = 0;
			// Scrolls the leftover offset back to zero over 300 ms, centring the nearest row.
			scroller.startScroll(0, 0, 0, (int) -offset, 300);
			invalidate();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			turn(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
			// A fling that ends between rows is followed by the same snap.
			if (scroller.isFinished() && offset != 0) {
				lastScrollY = 0;
				scroller.startScroll(0, 0, 0, (int) -offset, 300);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the layout's spec, while the height is always five rows, e.g. 360 px
		// with 72 px rows.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float center = getHeight() / 2f;
		textPaint.setColor(0xff999999);
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, textPaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, textPaint);
		// Runs from -3 to 3 around the current row; the count check skips drawing entirely when
		// the adapter is empty.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			textPaint.setColor(i == 0 ? 0xff333333 : 0xff999999);
			// Subtracting half of descent plus ascent places the text's vertical middle on the
			// row's centre line.
			float y = center + i * itemHeight - offset - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(text == null ? "" : text, getWidth() / 2f, y, textPaint);
		}
	}
}
