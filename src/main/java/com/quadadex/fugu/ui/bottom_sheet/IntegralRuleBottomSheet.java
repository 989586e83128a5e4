/*
 * Presents four pages of rules in a swipeable bottom sheet, with a line indicator and a head image
 * that changes with the page. onCreateView sizes the sheet by the screen-ratio rule and builds the
 * four page views up front. A PagerAdapter then attaches and removes those same instances. The
 * indicator follows the pager and relays page selection to a listener that swaps the head image
 * for pages 0 to 3.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.custom_view.InteralRulesItemView;
import com.quadadex.fugu.utils.SizeToPixel;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class IntegralRuleBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.indicator)
    LinePageIndicator indicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * The four page views, built once per onCreateView; the adapter only hands these out and never
     * creates pages itself.
     */
    private List<View> viewlist;

    @OnClick(R.id.down_btn)
    void onDownClick(View view){
        dismiss();
    }

    @BindView(R.id.imageView_head)
    ImageView kvImageView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(),R.style.BottomSheetDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Usable height over width: below 1.72 the _fat layout is used, and above 16:9 the height
        // becomes width*16/9 (720 wide gives 1280).
        float scaleNumber=(float)(getResources().getDisplayMetrics().heightPixels- SizeToPixel.getNavigationBarHeight(getActivity())- SizeToPixel.getStatusBarHeight(getActivity()))
                /(float)getResources().getDisplayMetrics().widthPixels;
        int viewHeight=getResources().getDisplayMetrics().heightPixels- SizeToPixel.getNavigationBarHeight(getActivity())- SizeToPixel.getStatusBarHeight(getActivity());
        if(scaleNumber>16.0/9.0){
            viewHeight=getResources().getDisplayMetrics().widthPixels*16/9;
        }

        View view;

        if(scaleNumber<1.72){
            view=inflater.inflate(R.layout.bottom_sheet_integral_rule_fat,container,false);
        }else{
            view=inflater.inflate(R.layout.bottom_sheet_integral_rule,container,false);
        }

        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,viewHeight);
        view.setLayoutParams(lp);

        ButterKnife.bind(this,view);

        viewlist = new ArrayList<>();
        // The order of adding here sets the page order in the pager, and the head-image switch
        // below relies on those indices.
        InteralRulesItemView itemView=new InteralRulesItemView(getActivity());
        itemView.init(R.layout.page_integral_rule0);
        viewlist.add(itemView);
        itemView=new InteralRulesItemView(getActivity());
        itemView.init(R.layout.page_integral_rule1);
        viewlist.add(itemView);
        itemView=new InteralRulesItemView(getActivity());
        itemView.init(R.layout.page_integral_rule2);
        viewlist.add(itemView);
        itemView=new InteralRulesItemView(getActivity());
        itemView.init(R.layout.page_integral_rule3);
        viewlist.add(itemView);


        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewlist.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the view itself, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same instance is reused each time. destroyItem must detach it before it is
                // added again, because addView rejects a view that still has a parent.
                container.addView(viewlist.get(position), 0);
                return viewlist.get(position);
            }
        });

        // The indicator lines are 40dp long and 5dp thick, converted to pixels.
        indicator.setViewPager(viewPager);
        indicator.setLineWidth(SizeToPixel.dp2px(getActivity(),40));
        indicator.setSelectedColor(getResources().getColor(R.color.colorAccent));
        indicator.setUnselectedColor(0xffd8d8d8);
        indicator.setStrokeWidth(SizeToPixel.dp2px(getActivity(),5));

        // Set on the indicator because setViewPager makes the indicator the pager's change
        // listener; the indicator relays the events here.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Nothing runs before the first page change, so the head image starts as the
                // layout sets it. Positions outside 0 to 3 leave it unchanged.
                switch (position){
                    case 0:
                        kvImageView.setImageResource(R.drawable.l0kv);
                        break;
                    case 1:
                        kvImageView.setImageResource(R.drawable.l1kv);
                        break;
                    case 2:
                        kvImageView.setImageResource(R.drawable.l2kv);
                        break;
                    case 3:
                        kvImageView.setImageResource(R.drawable.l3kv);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }
}
