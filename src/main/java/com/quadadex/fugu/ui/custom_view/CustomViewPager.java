/*
 * ViewPager whose touch interception follows one of four modes. In NORMAL it defers entirely to
 * ViewPager; in FORBIDDEN it never intercepts. In the two one-way modes it records the X of each
 * ACTION_DOWN and, on ACTION_MOVE, passes the event to ViewPager only when the finger is on the
 * allowed side of that point.
 */
package com.quadadex.fugu.ui.custom_view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe interception can be limited by setCanScroll. Only interception is
 * filtered; onTouchEvent is left to ViewPager.
 */
public class CustomViewPager extends ViewPager  {
    public static final int NORMAL = 0;
    /**
     * 能向左
     */
    public static final int CANLEFT = 1;
    /**
     * 能向右
     */
    public static final int CANRIGHT = 2;
    /**
     * 禁止
     */
    public static final int FORBIDDEN = 3;
    /**
     * X of the last ACTION_DOWN, read by the one-way modes on later moves. It starts at -1 and is
     * updated only in those modes.
     */
    private float pointx = -1;
    private int canScroll = NORMAL;
 
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public CustomViewPager(Context context) {
        super(context);
    }
 
 
 
    /**
     * @param canScroll the canScroll to set
     */
    public void setCanScroll(int canScroll) {
        // No range check is made: a value other than the four constants reaches the final return
        // false, so the pager never intercepts.
        this.canScroll = canScroll;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(canScroll == NORMAL) {
            return super.onInterceptTouchEvent(event);
        } else if(canScroll == FORBIDDEN) {
            return false;
        } else if(canScroll == CANLEFT) {
            // CANLEFT lets ViewPager see a move only when the current X is greater than the down
            // X. Down at 100 and move to 140 passes; a move to 60 returns false.
            if(event.getAction() == MotionEvent.ACTION_MOVE) {
                if(pointx < event.getX()) {
                    return super.onInterceptTouchEvent(event);
                }
                return false;
            } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // The down event is still passed to ViewPager, so it has the start point if a
                // later move is allowed through.
                pointx = event.getX();
                return super.onInterceptTouchEvent(event);
            }
        } else if(canScroll == CANRIGHT) {
            if(event.getAction() == MotionEvent.ACTION_MOVE) {
                if(pointx > event.getX()) {
                    return super.onInterceptTouchEvent(event);
                }
                return false;
            } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
                pointx = event.getX();
                return super.onInterceptTouchEvent(event);
            }
        }
        // In the one-way modes this is reached by actions other than DOWN and MOVE, such as UP or
        // CANCEL.
        return false;
	}
}
