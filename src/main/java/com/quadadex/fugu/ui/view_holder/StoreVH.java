/*
 * Shows one store in a list row and drives its buttons: an expandable metro panel, a phone button
 * that asks before dialing, and a location button. bindData fills the texts, stores on each button
 * as tags the views and data its handler needs, and sets fresh listeners. The metro and esc
 * buttons share the same four panel views, and imageView15's visibility tells whether the panel is
 * open. The location button hands the store to the StoreActivity passed to the constructor.
 */
package com.quadadex.fugu.ui.view_holder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.response.GetStores;
import com.quadadex.fugu.ui.ViewSmoothAnimator;
import com.quadadex.fugu.ui.activity.store.StoreActivity;
import com.quadadex.fugu.ui.custom_view.RecyclerView.BaseListViewHolder;
import com.quadadex.fugu.ui.custom_view.RecyclerView.SimpleRecyclerAdapter;
import com.quadadex.fugu.ui.dialog.MyAlertDialog;

public class StoreVH extends BaseListViewHolder {

    @BindView(R.id.textView_exit_no)
    TextView tvExitNo;
    @BindView(R.id.textView_station)
    TextView tvStation;
    @BindView(R.id.textView_metro)
    TextView tvMetro;
    @BindView(R.id.imageView_metro)
    ImageView btnMetro;
    @BindView(R.id.textView_distance)
    TextView tvDistance;
    @BindView(R.id.textView_store_hours)
    TextView tvStoreHours;
    @BindView(R.id.textView_phone)
    TextView tvPhone;
    @BindView(R.id.imageView_call)
    ImageView btnPhone;
    @BindView(R.id.imageView16)
    ImageView btnEsc;
    @BindView(R.id.textView_address)
    TextView tvAddress;
    @BindView(R.id.textView_name)
    TextView tvName;
    @BindView(R.id.imageView_location)
    ImageView btnLocation;
    /**
     * Activity that receives the store picked through the location button.
     */
    private StoreActivity mStoreDeliver;

    public StoreVH(ViewGroup parent, SimpleRecyclerAdapter.OnRecyclerViewItemClickListener listener,StoreActivity deliverActivity) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false));
        setOnClick(listener);
        ButterKnife.bind(this, itemView);
        mStoreDeliver = deliverActivity;
    }

    @Override
    public void bindData(Object o, int position) {
        final GetStores.List list = (GetStores.List)o;
        // Keyed tags let the listener reach the panel views from the clicked view; they are looked
        // up with findViewById on every bind.
        btnMetro.setTag(R.id.imageView15, itemView.findViewById(R.id.imageView15));
        btnMetro.setTag(R.id.arrow_bar, itemView.findViewById(R.id.arrow_bar));
        btnMetro.setTag(R.id.imageView155, itemView.findViewById(R.id.imageView155));
        btnMetro.setTag(R.id.ll_metro, itemView.findViewById(R.id.ll_metro));
        btnMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View img = (View)v.getTag(R.id.imageView15);
                // A visible imageView15 means the panel is already open, so a second tap does not
                // restart the animation.
                if (img.getVisibility() == View.VISIBLE)
                    return;

                final View arrow = (View)v.getTag(R.id.arrow_bar);
                final View img2 = (View)v.getTag(R.id.imageView155);
                final View ll = (View)v.getTag(R.id.ll_metro);
                // All four views become visible before the animation starts, so the panel is drawn
                // while it grows.
                img.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);

                ViewSmoothAnimator anim = new ViewSmoothAnimator(ll, 700) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onUpdate(float frameTime, float progress) {
                        // The panel grows downward from its top half: with a height of 200,
                        // progress 0 gives translation -100 and scale 0, 0.5 gives -50 and 0.5,
                        // and 1 gives 0 and 1. getHeight() / 2 is integer division, so an odd
                        // height rounds down.
                        mView.setTranslationY((progress - 1) * (mView.getHeight() / 2));
                        mView.setScaleY(progress);
                    }

                    @Override
                    public void onStop() {

                    }
                };
                anim.start();
            }
        });

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is the tag set from list.getPhone() in bindData, so the dialog shows
                // the store the tag was last set for.
                final String phoneNum = v.getTag().toString();

                final MyAlertDialog dialog = new MyAlertDialog(itemView.getContext());
                dialog.setMessageText(itemView.getContext().getString(R.string.try_dial, phoneNum));
                dialog.addConfirmBtn(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in;
                        // the user still places the call.
                        Uri numberUri = Uri.parse("tel:" + phoneNum);
                        Intent dial = new Intent(Intent.ACTION_DIAL, numberUri);
                        itemView.getContext().startActivity(dial);
                    }
                });
                dialog.addCancelBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        btnEsc.setTag(R.id.imageView15, itemView.findViewById(R.id.imageView15));
        btnEsc.setTag(R.id.arrow_bar, itemView.findViewById(R.id.arrow_bar));
        btnEsc.setTag(R.id.imageView155, itemView.findViewById(R.id.imageView155));
        btnEsc.setTag(R.id.ll_metro, itemView.findViewById(R.id.ll_metro));
        btnEsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final View img = (View)v.getTag(R.id.imageView15);
                // Closing is skipped when the panel is already gone.
                if (img.getVisibility() == View.GONE)
                    return;
                final View arrow = (View)v.getTag(R.id.arrow_bar);
                final View img2 = (View)v.getTag(R.id.imageView155);
                final View ll = (View)v.getTag(R.id.ll_metro);
                ViewSmoothAnimator anim = new ViewSmoothAnimator(ll, 700) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onUpdate(float frameTime, float progress) {
                        // This reverses the opening: with height 200, translation goes from 0 to
                        // -100 while the scale falls from 1 to 0.
                        mView.setTranslationY(-(mView.getHeight() / 2) * progress);
                        mView.setScaleY(1 - progress);
                    }

                    @Override
                    public void onStop() {
                        // The views are hidden only when the animation stops, so the shrinking
                        // panel stays visible while it runs.
                        img.setVisibility(View.GONE);
                        img2.setVisibility(View.GONE);
                        arrow.setVisibility(View.GONE);
                        ll.setVisibility(View.GONE);
                    }
                };
                anim.start();
            }

        });

        tvExitNo.setText(list.getExitNo());
        tvStation.setText(list.getStation());
        tvMetro.setText(list.getMetroLine());
        // A distance of -1 hides the text with INVISIBLE, which keeps its space in the layout.
        if (list.getDistance() == -1)
            tvDistance.setVisibility(View.INVISIBLE);
        else {
            tvDistance.setVisibility(View.VISIBLE);
            // Above 1000 the distance is passed to num_kilo in thousands, so 1500 becomes 1.5f;
            // exactly 1000 and below go to num_met unchanged.
            if (list.getDistance() > 1000) {
                tvDistance.setText(itemView.getContext().getString(R.string.num_kilo, list.getDistance() / 1000.0f));
            } else
                tvDistance.setText(itemView.getContext().getString(R.string.num_met, list.getDistance()));
        }

        tvStoreHours.setText(list.getStoreHours());
        tvPhone.setText(list.getPhone());
        tvAddress.setText(list.getAddress());
        tvName.setText(list.getName());
        btnPhone.setTag(list.getPhone());

        // The store object itself is the tag, so the listener passes whatever store the row shows
        // when tapped.
        btnLocation.setTag(list);
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStoreDeliver.selectLocation((GetStores.List) v.getTag());
            }
        });

    }

}
