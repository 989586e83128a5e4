/*
 * Shows the first-run introduction as a swipeable pager with a dot indicator, and opens
 * registration when the skip button is pressed; the button label in textView4 follows the selected
 * page.
 */
package com.quadadex.fugu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.activity.user.Register;
import com.quadadex.fugu.ui.adapter.IntroAdapter;
import com.quadadex.fugu.utils.SizeToPixel;
import com.viewpagerindicator.CirclePageIndicator;

public class Intro extends BaseAppCompatActivity {
    private ViewPager mPager;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeping four pages alive on each side means swiping back and forth does not rebuild the
        // intro pages.
        mPager.setOffscreenPageLimit(4);
        mPager.setPageMargin(SizeToPixel.dp2px(this, 10));
        IntroAdapter adapter = new IntroAdapter(this);
        mPager.setAdapter(adapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mIndicator.setPageColor(0xffd8d8d8);
        mIndicator.setFillColor(0xff999999);
        mIndicator.setStrokeColor(Color.TRANSPARENT);
        // The listener is set on the indicator rather than the pager because setViewPager made the
        // indicator the pager's listener, and it forwards page events on.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the fourth page: there the button reads go, while on pages 0 to 2 it
                // reads skip.
                if (position == 3) {
                    ((TextView)findViewById(R.id.textView4)).setText(R.string.go);
                } else {
                    ((TextView)findViewById(R.id.textView4)).setText(R.string.skip);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Finishing removes the intro from the back stack, so Back from registration does not return
     * here.
     */
    public void onSkipClick (View v) {
        startActivity(new Intent(this, Register.class));
        finish();
    }
}
