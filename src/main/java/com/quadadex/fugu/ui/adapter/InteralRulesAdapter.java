/*
 * Fixed four-page pager whose pages are IntroItemView instances, each built once in the
 * constructor with a title, a content string and an icon. The page views themselves are the keys,
 * so isViewFromObject is an identity check. Views live as long as the adapter and are only
 * attached and detached as the pager asks.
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

public class InteralRulesAdapter extends PagerAdapter {

    /**
     * Pages in display order; the position indexes straight into this list.
     */
    private List<View> viewlist = new ArrayList<>();

    public InteralRulesAdapter(Context context) {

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
        // The same view object is returned as the key, so destroyItem can remove it with a plain
        // cast.
        container.addView(viewlist.get(position), 0);
        return viewlist.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in viewlist, so instantiateItem can attach it again when the page comes
        // back.
        container.removeView((View) object);
    }
}
