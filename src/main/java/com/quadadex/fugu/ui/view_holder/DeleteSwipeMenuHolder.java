/*
 * Shows a coupon's title, content and small background image in a swipe list row built from
 * list_item_swipe. The constructor inflates the row and binds its views. bindData casts the bound
 * object to GetPerks.List, so any other item type fails with ClassCastException.
 */
package com.quadadex.fugu.ui.view_holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.response.GetPerks;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;
import com.quadadex.fugu.ui.custom_view.RecyclerView.BaseListViewHolder;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;

public class DeleteSwipeMenuHolder extends BaseListViewHolder {
    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.textView_content)
    TextView tvContent;
    @BindView(R.id.bgImage)
    NetWorkImageView bgImage;

    public DeleteSwipeMenuHolder(ViewGroup parent, SimpleRecyclerAdapter.OnRecyclerViewItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_swipe, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object o, int position) {
        // Only text and the image are set; this row has no like or favorite controls.
        GetPerks.List list = (GetPerks.List)o;
        tvTitle.setText(list.getName());
        tvContent.setText(list.getContent());
        // A null or empty small image URL clears the background of a recycled row.
        bgImage.startLoadImage(list.getSmallBgImg());
    }

}
