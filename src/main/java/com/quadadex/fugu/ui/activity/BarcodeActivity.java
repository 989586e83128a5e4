package com.quadadex.fugu.ui.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The screen that scans a coupon's bar code, zxing's capture screen.
 */
public class BarcodeActivity extends CaptureActivity {
}
