/*
 * Shows the user's member QR code with its hint text, plus a terms link that opens
 * TermBottomSheet. onCreateView sizes the sheet like the other bottom sheets, binds views and
 * calls loadQR. loadQR registers a cache listener and a data listener on one GetUserQrCodeRequest
 * before starting it. Each callback that gets a usable response fills the image and hint, records
 * the time and creates a DelayHandler; onDestroy cancels the handler held at that point.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.request.GetUserQrCodeRequest;
import com.quadadex.fugu.data.response.GetUserQrCode;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.DelayHandler;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnCacheGotListener;
import com.brivevik.framework.ui.OnDataGotListener;

public class MemberQRBottomSheet extends BottomSheetDialogFragment {
    @BindView(R.id.imageView_qr)
    ImageView ivQrImage;
    @BindView(R.id.textView_content)
    TextView tvContent;

    private static final int REFRESH_INTERVAL = 1000;
    /**
     * Wall-clock milliseconds at which the QR code currently shown was set.
     */
    private long timestart;
    private int mTimesup = 600;
    /**
     * Replaced by a new DelayHandler on each displayed response; null until the first one.
     */
    private DelayHandler mTimesupHandler;

    @OnClick(R.id.down_btn)
    void onDownClick(View view) {
        dismiss();
    }

    @OnClick(R.id.textView_tc)
    public void onTCClick(View view) {
        TermBottomSheet bottomSheetDialogFragment = new TermBottomSheet();
        // Shown through the activity's fragment manager, not this fragment's child manager, with
        // the tag "term".
        bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "term");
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

        // Same sizing as the other sheets: usable height over width picks the fat layout below
        // 1.72 and caps the height at width * 16 / 9 above 16:9.
        if (ratio > 16d / 9) {
            height = getResources().getDisplayMetrics().widthPixels * 16 / 9;
        }

        View layout_dialog;
        if (ratio < 1.72) {
            layout_dialog = inflater.inflate(R.layout.bottom_sheet_member_fat, container, false);
        } else {
            layout_dialog = inflater.inflate(R.layout.bottom_sheet_member, container, false);
        }
        layout_dialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ButterKnife.bind(this, layout_dialog);
        // Called after binding because both callbacks write to ivQrImage and tvContent.
        loadQR();
        return layout_dialog;
    }

    private void loadQR() {
        final GetUserQrCodeRequest gc = new GetUserQrCodeRequest(getActivity());
        gc.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse response, Exception ex) {
                // A sheet closed meanwhile has nothing left to show.
                if (!isAdded()) return;
                // When commonProcess returns true the response is left to it and nothing is shown
                // here.
                if (CommonDataProcess.commonProcess(gc, response, getActivity())) {
                    return;
                }
                GetUserQrCode qc = (GetUserQrCode) response;
                ivQrImage.setImageBitmap(qc.getQRImage());
                tvContent.setText(qc.getHint());
                timestart = System.currentTimeMillis();
                mTimesupHandler = new DelayHandler();
            }
        });
        gc.setOnCacheGotListener(new OnCacheGotListener() {
            @Override
            public void onCacheGot(IBaseResponse response, Exception exception) {
                // The cache callback returns when no cached response exists, leaving the views as
                // inflated.
                if (response == null) {
                    return;
                }
                GetUserQrCode qc = (GetUserQrCode) response;
                ivQrImage.setImageBitmap(qc.getQRImage());
                tvContent.setText(qc.getHint());
                timestart = System.currentTimeMillis();
                mTimesupHandler = new DelayHandler();
            }
        });
        gc.startRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no response was ever displayed, so the check avoids calling cancel on nothing.
        if (mTimesupHandler != null) {
            mTimesupHandler.cancel();
        }
    }

}
