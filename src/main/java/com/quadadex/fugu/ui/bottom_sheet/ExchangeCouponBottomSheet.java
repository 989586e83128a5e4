/*
 * Redeems a coupon code, typed or scanned, in a bottom sheet. Both the exchange button and a scan
 * result lead to exchangeCoupon. It sends the code and, once commonProcess lets the reply through,
 * shows a success toast and closes the sheet. A text watcher enables the exchange button only
 * while the field holds non-blank text. Height and layout variant follow the same screen-ratio
 * rule as the coupon detail sheet.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.request.ExchangeCouponCodeRequest;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.BarcodeActivity;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ExchangeCouponBottomSheet extends BottomSheetDialogFragment {
    @BindView(R.id.btn_download_coupon)
    View btn;
    @BindView(R.id.editText)
    EditText edtext_code;

    @OnClick(R.id.btn_download_coupon)
    public void onExchangeClick(View view){
        // Sends the field's text untrimmed; the blank check in the watcher only gates the button.
        exchangeCoupon(edtext_code.getText().toString());
    }

    @OnClick(R.id.btn_scan_qr)
    public void onScanClick(View view){
        // Starts the scanner with BarcodeActivity as the capture screen. The result comes back to
        // this fragment's onActivityResult.
        IntentIntegrator.forSupportFragment(ExchangeCouponBottomSheet.this).setCaptureActivity(BarcodeActivity.class).initiateScan();
    }

    @OnClick(R.id.down_btn)
    void onDownClick(View view){
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not belong to the scan request, and
        // those are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled. An empty string is reported as a wrong
            // code, and only a non-empty code is exchanged.
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                String code = result.getContents();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getActivity(), R.string.wrong_bar_code, Toast.LENGTH_LONG).show();
                }else {
                    exchangeCoupon(code);
                }
            }
        }
    }

    private OnDismissListener onDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(),R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Usable height over width: below 1.72 the _fat layout is used, and above 16:9 the height
        // becomes width*16/9 (1080 wide gives 1920).
        float scaleNumber=(float)(getResources().getDisplayMetrics().heightPixels- SizeToPixel.getNavigationBarHeight(getActivity())- SizeToPixel.getStatusBarHeight(getActivity()))
                /(float)getResources().getDisplayMetrics().widthPixels;
        int viewHeight=getResources().getDisplayMetrics().heightPixels- SizeToPixel.getNavigationBarHeight(getActivity())- SizeToPixel.getStatusBarHeight(getActivity());
        if(scaleNumber>16.0/9.0){
            viewHeight=getResources().getDisplayMetrics().widthPixels*16/9;
        }
        View view;
        if(scaleNumber<1.72){
            view=inflater.inflate(R.layout.bottom_sheet_exchange_coupon_fat,container,false);
        }else{
            view=inflater.inflate(R.layout.bottom_sheet_exchange_coupon,container,false);
        }

        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,viewHeight);
        view.setLayoutParams(lp);

        ButterKnife.bind(this,view);

        // Keeps the button enabled exactly while the trimmed text is non-empty: "  " disables it
        // and " a " enables it. Before the first edit, its state is whatever the layout sets.
        edtext_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().length()!=0){
                    btn.setEnabled(true);
                }else {
                    btn.setEnabled(false);
                }
            }
        });

        return view;
    }

    private void exchangeCoupon(String code){
        // The reply is told with the activity of the tap, which stays when the sheet is closed
        // meanwhile.
        final Activity activity = getActivity();
        final ExchangeCouponCodeRequest eccr=new ExchangeCouponCodeRequest(activity);
        eccr.setCouponCode(code);
        eccr.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse iBaseResponse, Exception e) {

                // On a true return the sheet stays open and no success toast is shown.
                if (CommonDataProcess.commonProcess(eccr, iBaseResponse, activity))
                    return;

                Toast.makeText(activity, R.string.exchange_success, Toast.LENGTH_LONG).show();
                dismiss();
            }
        });

        eccr.startRequest();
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
