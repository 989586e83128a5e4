/*
 * Four-page pager of IntroItemView pages, each given a title, a content string and an icon in the
 * constructor and kept for the adapter's lifetime. Each view is its own key, so isViewFromObject
 * compares identity, and pages are just attached and detached on demand.
 */
package com.quadadex.fugu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.custom_view.IntroItemView;

import java.util.ArrayList;
import java.util.List;

public class IntroAdapter extends PagerAdapter {

    /**
     * Display order of the pages; positions index it directly.
     */
    private List<View> viewlist = new ArrayList<>();

    public IntroAdapter(Context context) {

        IntroItemView irv = new IntroItemView(context);
        irv.setTitleId(R.string.intro_title1);
        irv.setContentId(R.string.intro_content1);
        irv.setIconId(R.drawable.new_intro_icon1);
        viewlist.add(irv);

        irv = new IntroItemView(context);
        irv.setTitleId(R.string.intro_title2);
        irv.setContentId(R.string.intro_content2);
        irv.setIconId(R.drawable.intro_icon4);
        viewlist.add(irv);

        irv = new IntroItemView(context);
        irv.setTitleId(R.string.intro_title3);
        irv.setContentId(R.string.intro_content3);
        irv.setIconId(R.drawable.intro_icon3);
        viewlist.add(irv);

        irv = new IntroItemView(context);
        irv.setTitleId(R.string.intro_title4);
        irv.setContentId(R.string.intro_content4);
        irv.setIconId(R.drawable.intro_icon2);
        viewlist.add(irv);

    }

    @Override
    public int getCount() {
        return viewlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returning the view itself as the key lets destroyItem cast the object back to a View.
        container.addView(viewlist.get(position), 0);
        return viewlist.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches; the view stays in viewlist for reuse.
        container.removeView((View) object);
    }
}
