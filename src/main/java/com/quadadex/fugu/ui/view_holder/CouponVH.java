/*
 * Shows one coupon row in a RecyclerView list and lets the user like or favorite that coupon
 * through a server request. The constructor inflates item_coupon and binds its views. bindData
 * fills the text and icons from a GetPerks.List and stores that item as the tag of the like and
 * favorite icons. Each icon's click handler reads the item back from its tag and disables the icon
 * while the request runs. After an answer that CommonDataProcess.commonProcess lets through, it
 * flips the item's flag, redraws only if the icon still carries that item, and for favorites
 * updates and saves the DunkinPreferences list.
 */
package com.quadadex.fugu.ui.view_holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.SetFavoriteRequest;
import com.quadadex.fugu.data.request.SetLoveRequest;
import com.quadadex.fugu.data.response.GetPerks;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.ViewSmoothAnimator;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;
import com.quadadex.fugu.ui.custom_view.RecyclerView.BaseListViewHolder;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

/**
 * The view fields are filled by ButterKnife.bind in the constructor, so they are null until it has
 * run.
 */
public class CouponVH extends BaseListViewHolder {
    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.textView_content)
    TextView tvContent;
    @BindView(R.id.imageView_like)
    ImageView ivLike;
    @BindView(R.id.textView_num_like)
    TextView tvNumLike;
    @BindView(R.id.imageView_favorite)
    ImageView ivFavorite;
    @BindView(R.id.bgImage)
    NetWorkImageView ivBGimg;
    /**
     * The row is inflated with attachToRoot false because the RecyclerView attaches it itself;
     * binding must follow super, which sets itemView.
     */
    public CouponVH(ViewGroup parent, SimpleRecyclerAdapter.OnRecyclerViewItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false));
        setOnClick(listener);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object o, int position) {

        // The listeners are rebuilt on every bind. They read the item from the clicked view's tag
        // rather than from this local, so they act on whatever item is bound when tapped.
        final GetPerks.List list = (GetPerks.List) o;
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CrashApplication.onEvent(v.getContext(), "Like");
                final SetLoveRequest slr = new SetLoveRequest(itemView.getContext());
                // The request asks for the opposite of the current flag. The item itself stays
                // unchanged until the server answers; the answer changes this item, even when the
                // row shows another one by then.
                final GetPerks.List item = (GetPerks.List)v.getTag();
                slr.setLoveId(item.getPerkId());
                slr.setLoveFlag(!item.getLoveFlag());
                slr.setType(SetLoveRequest.TYPE_COUPON);

                // Disabling blocks a second tap from sending a second request. The row reuses this
                // same view, so it stays disabled even if the row is rebound to another coupon
                // before the answer arrives.
                v.setEnabled(false);
                slr.setOnDataGotListener(new OnDataGotListener() {

                    @Override
                    public void onRequestGot(IBaseResponse bean, Exception e) {
                        // The finally block re-enables the icon on every path, including the early
                        // return when commonProcess returns true and any exception thrown below.
                        try {
                            if (CommonDataProcess.commonProcess(slr, bean, itemView.getContext()))
                                return;
                            // The count moves against the old flag before the flag flips: a liked
                            // coupon with 5 loves becomes unliked with 4, and an unliked one with
                            // 5 becomes liked with 6.
                            if (item.getLoveFlag())
                                item.setLoveCount(item.getLoveCount() - 1);
                            else
                                item.setLoveCount(item.getLoveCount() + 1);
                            item.setLoveFlag(!item.getLoveFlag());
                            // A row bound to another coupon meanwhile keeps showing that one.
                            if (v.getTag() != item)
                                return;

                            // The count view comes from the keyed tag set in bindData, so the
                            // handler reaches it through the clicked view alone.
                            final TextView tv = (TextView)v.getTag(R.id.textView_num_like);
                            // Concatenating with an empty string passes text, whereas
                            // TextView.setText with an int would look it up as a string resource
                            // id.
                            tv.setText("" + item.getLoveCount());

                            ViewSmoothAnimator anim = new ViewSmoothAnimator(tv, 500) {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onUpdate(float frameTime, float progress) {
                                    // As progress runs from 0 to 1, the animated view fades from
                                    // alpha 0.5 to 1 and shrinks from scale 1.1 to 1.0; at
                                    // progress 0.5 it is at 0.75 and 1.05.
                                    mView.setAlpha(0.5f + progress / 2f);
                                    mView.setScaleX(1.1f - progress / 10f);
                                    mView.setScaleY(1.1f - progress / 10f);
                                }

                                @Override
                                public void onStop() {
                                }
                            };
                            anim.start();

                            // The icon follows the new flag with the same choice bindData makes:
                            // icon_good2 when liked, icon_like otherwise.
                            if (item.getLoveFlag())
                                ((ImageView)v).setImageResource(R.drawable.icon_good2);
                            else
                                ((ImageView)v).setImageResource(R.drawable.icon_like);
                        }finally {
                            v.setEnabled(true);
                        }
                    }

                });
                slr.startRequest();
            }
        });

        // Works like the like handler: the request carries the perk id and the flipped favorite
        // flag, and the icon stays disabled until the answer.
        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CrashApplication.onEvent(v.getContext(), "Favorite");
                final SetFavoriteRequest sfr = new SetFavoriteRequest(itemView.getContext());
                final GetPerks.List item = (GetPerks.List)v.getTag();
                sfr.setFavoriteId(item.getPerkId());
                sfr.setFavoriteFlag(!item.getFavoriteFlag());
                sfr.setType(SetFavoriteRequest.TYPE_COUPON);

                v.setEnabled(false);
                sfr.setOnDataGotListener(new OnDataGotListener() {
                    @Override
                    public void onRequestGot(IBaseResponse bean, Exception e) {
                        try {
                            if (CommonDataProcess.commonProcess(sfr, bean, itemView.getContext()))
                                return;
                            // The coupon tapped changes, even when the row shows another one by
                            // then; only a row still showing it changes its star.
                            item.setFavoriteFlag(!item.getFavoriteFlag());
                            if (item.getFavoriteFlag()) {
                                // The local favorite list is keyed by the line id, not by the perk
                                // id the request sends; saveFavoriteItem below writes it back
                                // after the add or remove.
                                DunkinPreferences.getFavoriteItem(v.getContext()).add(item.getLineId());
                                if (v.getTag() == item)
                                    ((ImageView)v).setImageResource(R.drawable.icon_collection2);
                            }
                            else {
                                DunkinPreferences.getFavoriteItem(v.getContext()).remove(item.getLineId());
                                if (v.getTag() == item)
                                    ((ImageView)v).setImageResource(R.drawable.icon_fav);
                            }
                            DunkinPreferences.saveFavoriteItem(v.getContext());
                        }finally {
                            v.setEnabled(true);
                        }
                    }
                });
                sfr.startRequest();
            }
        });

        // Every branch below sets both states, so a recycled row never keeps the previous coupon's
        // text or icons.
        tvTitle.setText(list.getName());
        tvContent.setText(list.getContent());
        tvNumLike.setText("" + list.getLoveCount());
        if (list.getFavoriteFlag()) {
            ivFavorite.setImageResource(R.drawable.icon_collection2);
        }
        else {
            ivFavorite.setImageResource(R.drawable.icon_fav);
        }

        if (list.getLoveFlag()) {
            ivLike.setImageResource(R.drawable.icon_good2);
        }else{
            ivLike.setImageResource(R.drawable.icon_like);
        }

        // The tag is the item object itself; the handlers compare it by identity to tell whether
        // the row still shows the tapped coupon.
        ivLike.setTag(o);
        ivLike.setTag(R.id.textView_num_like, tvNumLike);
        ivFavorite.setTag(o);

        // This is the default background. The network image loads when a small background URL
        // exists; without one the image of a recycled row is cleared.
        itemView.setBackgroundResource(R.drawable.default1);
        ivBGimg.startLoadImage(list.getSmallBgImg());

    }
}
