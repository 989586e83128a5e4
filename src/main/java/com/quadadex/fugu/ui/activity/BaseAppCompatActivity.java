package com.quadadex.fugu.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
