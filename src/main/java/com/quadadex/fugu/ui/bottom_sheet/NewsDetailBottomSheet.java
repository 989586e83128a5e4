/*
 * Shows one news item's header image, title, creation date and description, fetched by id with
 * GetNewsInfoRequest when the view is created. setNewsID has to be called before the sheet's view
 * is created, because onCreateView passes the stored id to loadDetail. Dismissal is forwarded to
 * an optional listener after the fragment's own handling.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.request.GetNewsInfoRequest;
import com.quadadex.fugu.data.response.GetNewsInfo;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;
import com.quadadex.fugu.utils.DateFormat;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

public class NewsDetailBottomSheet extends BottomSheetDialogFragment {

    /**
     * Stays 0 unless setNewsID is called before onCreateView; it is not written to arguments or
     * saved state here.
     */
    private int newsID;
    /**
     * Last result received, kept after the views are filled.
     */
    private GetNewsInfo.Result mNi;

    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.imageView_head)
    NetWorkImageView imageHead;
    @BindView(R.id.textView_second_title)
    TextView tvSecTitle;
    @BindView(R.id.textView_detail)
    TextView tvDetail;

    /**
     * OnDismissListener here resolves to the DialogInterface interface inherited through
     * DialogFragment, and is optional.
     */
    private OnDismissListener onDismissListener;

    @OnClick(R.id.down_btn)
    void onDownClick(View view) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float ratio = getResources().getDisplayMetrics().heightPixels;
        ratio = (ratio - SizeToPixel.getNavigationBarHeight(getActivity())
                - SizeToPixel.getStatusBarHeight(getActivity())) / (float) getResources().getDisplayMetrics().widthPixels;

        int height = getResources().getDisplayMetrics().heightPixels;
        height = height - SizeToPixel.getNavigationBarHeight(getActivity())
                - SizeToPixel.getStatusBarHeight(getActivity());

        // Usable height over width picks the fat layout below 1.72, and heights beyond 16:9 are
        // cut to width * 16 / 9; for example, a width of 1080 gives 1920.
        if (ratio > 16d / 9) {
            height = getResources().getDisplayMetrics().widthPixels * 16 / 9;
        }

        View layout_dialog;
        if (ratio < 1.72) {
            layout_dialog = inflater.inflate(R.layout.bottom_sheet_news_detail_fat, container, false);
        } else {
            layout_dialog = inflater.inflate(R.layout.bottom_sheet_news_detail, container, false);
        }
        layout_dialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ButterKnife.bind(this, layout_dialog);
        // Needs the bound views, so it follows ButterKnife.bind.
        loadDetail(newsID);
        return layout_dialog;
    }

    public void setNewsID(int newsID) {
        this.newsID = newsID;
    }

    private void loadDetail(int newId) {
        final GetNewsInfoRequest gnir = new GetNewsInfoRequest(getActivity());
        gnir.setNewsId(newId);
        gnir.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse response, Exception ex) {
                // A sheet closed meanwhile has nothing left to show.
                if (!isAdded()) return;
                // A true result from commonProcess means the response is not shown here.
                if (CommonDataProcess.commonProcess(gnir, response, getActivity())) {
                    return;
                }
                GetNewsInfo gni = (GetNewsInfo) response;
                // A response without a result leaves the views as inflated.
                if (gni.getResult() == null) {
                    return;
                }
                mNi = gni.getResult();
                // The header image is loaded by NetWorkImageView from the item's img value.
                imageHead.startLoadImage(mNi.getImg());
                tvTitle.setText(mNi.getBigTitle());
                // createTime is turned into text by DateFormat using the activity context.
                tvSecTitle.setText(DateFormat.getDateToString(getActivity(), mNi.getCreateTime()));
                tvDetail.setText(mNi.getDescribe());
            }
        });
        gnir.startRequest();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the fragment's own dismissal handling is done before the listener is
        // told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
