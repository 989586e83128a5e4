package com.quadadex.fugu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quadadex.fugu.R;

/**
 * The food and drinks screen, opened from Home; back returns there.
 */
public class ProductsActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
    }

    public void onBackClick(View v) {
        finish();
    }
}
