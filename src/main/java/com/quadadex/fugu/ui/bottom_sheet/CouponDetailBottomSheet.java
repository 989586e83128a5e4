/*
 * Shows one coupon in a bottom sheet, first from the CouponItem passed to setCoupon and then
 * refreshed from the server, together with a QR image. Creating the view fills the fields and
 * starts two requests. loadCoupon replaces the validity, image and description, or closes the
 * sheet when the result is flagged used. loadQR shows the QR image, keeps its code and starts
 * polling, in which checkCouponStatus reschedules itself after each ordinary reply. onDestroy
 * cancels the pending check, and onDismiss passes every dismissal to the registered listener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.CouponItem;
import com.quadadex.fugu.data.request.GetCouPonStatusRequest;
import com.quadadex.fugu.data.request.GetCouponImgRequest;
import com.quadadex.fugu.data.request.GetPerkInfoRequest;
import com.quadadex.fugu.data.response.GetCouPonStatus;
import com.quadadex.fugu.data.response.GetCouponImg;
import com.quadadex.fugu.data.response.GetPerkInfo;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.DelayHandler;
import com.quadadex.fugu.ui.custom_view.NetWorkImageView;
import com.quadadex.fugu.ui.dialog.MyAlertDialog;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponDetailBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.textView_second_title)
    TextView tvName;
    @BindView(R.id.imageView_qr)
    ImageView ivQrImage;
    @BindView(R.id.textView_title)
    TextView tvContent;
    @BindView(R.id.imageView_head)
    NetWorkImageView nwiv;
    @BindView(R.id.textView_detail)
    TextView tvDetail;
    @BindView(R.id.textView_validate)
    TextView tvValidateTime;

    /**
     * Set by setCoupon. Its line and perk ids key every request, so it must be set before
     * onCreateView runs.
     */
    private CouponItem mTopCoupon;
    /**
     * Code from the loadQR reply. checkCouponStatus sends it, and polling starts only after it is
     * set.
     */
    private String qrCode;

    /**
     * Handler of the pending status check. It is replaced each round, so onDestroy cancels the
     * latest schedule, which is the one still waiting.
     */
    private DelayHandler mTimesupHandler;
    /**
     * Delay given to DelayHandler.callDelay, both before the first status check and between later
     * checks.
     */
    private static final  int REFRESH_INTERVAL=5000;

    @OnClick(R.id.down_btn)
    void onDownClick(View view){
        dismiss();
    }

    public void setCoupon(CouponItem mTopCoupon) {
        this.mTopCoupon = mTopCoupon;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(),R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ratio of usable height (screen minus the navigation and status bars) to width. It picks
        // both the layout variant and the height cap below.
        float scaleNumber=(float)(getResources().getDisplayMetrics().heightPixels- SizeToPixel.getNavigationBarHeight(getActivity())- SizeToPixel.getStatusBarHeight(getActivity()))
                /(float)getResources().getDisplayMetrics().widthPixels;
        int viewHeight=getResources().getDisplayMetrics().heightPixels- SizeToPixel.getNavigationBarHeight(getActivity())- SizeToPixel.getStatusBarHeight(getActivity());
        // On screens taller than 16:9 the height is capped at width*16/9 in integer pixels. For
        // example, a screen 1080 wide with 2100 usable pixels has a ratio of about 1.94, so it
        // gets 1080*16/9 = 1920.
        if(scaleNumber>16.0/9.0){
            viewHeight=getResources().getDisplayMetrics().widthPixels*16/9;
        }
        View view;
        // Below 1.72 the _fat layout is used. For example, 1080x1920 with a 63-pixel status bar
        // and no navigation bar gives 1857/1080 ≈ 1.719, so that screen takes the _fat layout at
        // height 1857.
        if(scaleNumber<1.72){
            view=inflater.inflate(R.layout.bottom_sheet_coupon_detail_fat,container,false);
        }else{
            view=inflater.inflate(R.layout.bottom_sheet_coupon_detail,container,false);
        }

        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,viewHeight);
        view.setLayoutParams(lp);

        // The bound fields stay null until this call, so it must come before any of them is used.
        ButterKnife.bind(this,view);

        // Shows the locally held coupon at once. The reply in loadCoupon may later overwrite its
        // validity, image and description.
        if(mTopCoupon!=null){
            tvName.setText(mTopCoupon.getName());
            tvContent.setText(mTopCoupon.getContent());
            SimpleDateFormat df = new SimpleDateFormat(getString(R.string.YMD_date_format));
            // Start and end times go to Date as epoch milliseconds, and the two formatted dates
            // are joined with "~".
            tvValidateTime.setText(df.format(new Date(mTopCoupon.getStartTime())) + "~" + df.format(new Date(mTopCoupon.getEndTime())));
            // A null description or image leaves that view as the layout has it.
            if(mTopCoupon.getDescribe()!=null){
                tvDetail.setText(mTopCoupon.getDescribe());
            }
            if(mTopCoupon.getInfoImg()!=null){
                nwiv.startLoadImage(mTopCoupon.getInfoImg());
            }
        }

        loadCoupon();
        loadQR();

        return view;
    }

    /**
     * Asks the server for the current state of the perk by line id and perk id.
     */
    private void loadCoupon(){
        final GetPerkInfoRequest pir=new GetPerkInfoRequest(getActivity());
        pir.setLineId(mTopCoupon.getLineId());
        pir.setPerkId(mTopCoupon.getPerkId());
        pir.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse iBaseResponse, Exception e) {
                // A sheet closed meanwhile has nothing left to show.
                if (!isAdded()) return;
                // On a true return from commonProcess the sheet keeps the content it already
                // shows.
                if (CommonDataProcess.commonProcess(pir, iBaseResponse, getActivity()))
                    return;

                GetPerkInfo response = (GetPerkInfo) iBaseResponse;

                // A used coupon closes the sheet. Otherwise the server's dates, image and
                // description replace the ones shown.
                if(response.getResult().getUsedFlag()){
                    dismiss();
                }else {
                    SimpleDateFormat df = new SimpleDateFormat(getString(R.string.YMD_date_format));
                    tvValidateTime.setText(df.format(new Date(response.getResult().getStartTime())) + "~" + df.format(new Date(response.getResult().getEndTime())));
                    nwiv.startLoadImage(response.getResult().getInfoImg());
                    tvDetail.setText(response.getResult().getDescribe());
                }

            }
        });

        pir.startRequest();
    }

    /**
     * Fetches the QR image and code for this perk and line. Only a reply that gets past
     * commonProcess starts the polling.
     */
    private void loadQR(){
        final GetCouponImgRequest gc=new GetCouponImgRequest(getActivity());
        gc.setPerkId(mTopCoupon.getPerkId());
        gc.setLineId(mTopCoupon.getLineId());

        gc.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse baseResponse, Exception e) {

                // On a true return nothing below runs, so no QR is shown and polling never starts;
                // neither does it for a sheet closed meanwhile.
                if (!isAdded()) return;
                if(CommonDataProcess.commonProcess(gc,baseResponse,getActivity())) return;

                GetCouponImg response=(GetCouponImg)baseResponse;
                ivQrImage.setImageBitmap(response.getQRImage());
                qrCode=response.getQRCode();
                // A new handler is made for each schedule and kept in the field so onDestroy can
                // cancel it.
                mTimesupHandler=new DelayHandler();
                mTimesupHandler.callDelay(couponStatusChecker, REFRESH_INTERVAL);
            }
        });

        gc.startRequest();
    }

    private OnDismissListener onDismissListener;

    /**
     * Handed to DelayHandler. Each run makes one status request.
     */
    private Runnable couponStatusChecker =new Runnable() {
        @Override
        public void run() {
            checkCouponStatus();
        }
    };

    /**
     * One round of polling: sends the perk id with the current qrCode, and after an ordinary reply
     * schedules the next round.
     */
    public void checkCouponStatus(){
        final GetCouPonStatusRequest gcpsr=new GetCouPonStatusRequest(getActivity());
        gcpsr.setPerkId(mTopCoupon.getPerkId());
        gcpsr.setQRCode(qrCode);
        gcpsr.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse iBaseResponse, Exception e) {
                // Polling ends with the sheet.
                if (!isAdded()) return;
                // Code 108 is checked before commonProcess. Such a reply shows an alert instead of
                // going through the common handling, and no further round is scheduled.
                if(iBaseResponse != null && iBaseResponse.getCode()==108){
                    MyAlertDialog alertDialog = new MyAlertDialog(getContext());
                    alertDialog.setTitleText(R.string.hint);
                    alertDialog.setMessageText(R.string.couponused);
                    // Confirm closes both the alert and the sheet.
                    alertDialog.addConfirmBtn(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CouponDetailBottomSheet.this.dismiss();
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();
                    return;
                }

                // A true return ends the polling, because the reschedule below is skipped.
                if (CommonDataProcess.commonProcess(gcpsr, iBaseResponse, getActivity()))
                    return;

                GetCouPonStatus response=(GetCouPonStatus)iBaseResponse;
                mTimesupHandler=new DelayHandler();
                // Reschedules this check after REFRESH_INTERVAL.
                mTimesupHandler.callDelay(couponStatusChecker, REFRESH_INTERVAL);
            }
        });

        gcpsr.startRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null when no QR reply has arrived, since nothing has been scheduled yet.
        if(mTimesupHandler!=null){
            mTimesupHandler.cancel();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }
    }
}
