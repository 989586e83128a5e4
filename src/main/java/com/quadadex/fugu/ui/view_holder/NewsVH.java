/*
 * Fills a news row from a GetNews.List: big title, optional small-title description, formatted
 * change date, new badge and network image. The constructor inflates item_news, registers the
 * click listener through setOnClick and binds the views. bindData then sets every view on each
 * call, so recycled rows show only the current item.
 */
package com.quadadex.fugu.ui.view_holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.response.GetNews;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;
import com.quadadex.fugu.ui.custom_view.RecyclerView.BaseListViewHolder;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;
import com.quadadex.fugu.utils.DateFormat;

public class NewsVH extends BaseListViewHolder {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.iv_news)
    NetWorkImageView ivImage;
    @BindView(R.id.im_new)
    ImageView im_new;
    public NewsVH(ViewGroup parent, SimpleRecyclerAdapter.OnRecyclerViewItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
        setOnClick(listener);
        ButterKnife.bind(this, itemView);

    }

    @Override
    public void bindData(Object o, int position) {
        GetNews.List list = (GetNews.List) o;
        tvTitle.setText(list.getBigTitle());
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the description
        // with GONE, which also frees its space.
        if (TextUtils.isEmpty(list.getSmallTitle()))
            tvDescription.setVisibility(View.GONE);
        else {
            // the holder may be recycled from an item without a description
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(list.getSmallTitle());
        }
        // DateFormat.getDateToString turns the change time into display text using the row's
        // context.
        tvDate.setText(DateFormat.getDateToString(itemView.getContext(), list.getChangeTime()));
        if(list.getNewFlag()){
            im_new.setVisibility(View.VISIBLE);
        }else{
            im_new.setVisibility(View.GONE);
        }

        // A null or empty URL clears the image of a recycled row.
        ivImage.startLoadImage(list.getImg());
    }

}
