/*
 * Provides a dialog styled with R.style.MyDialog whose window is pinned to the bottom of the
 * screen, spans its full width and is as tall as its content. The content view is either passed in
 * or inflated from a layout id. The stored cancel flags are applied when the dialog is first
 * created.
 */
package com.quadadex.fugu.ui.custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadadex.fugu.R;

public class ButtomDialogView extends Dialog{
    private View view;
    private Context context;
    private boolean cancelable = true, canceledOnTouchOutside = true;
    public ButtomDialogView(Context context, View view, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.view = view;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
    /**
     * Inflates the layout with the dialog's own inflater, which is available once super has run.
     */
    public ButtomDialogView(Context context, int layout, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.MyDialog);
        this.view=getLayoutInflater().inflate(layout, null);
        this.context =context;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Sets the content view and cancel behaviour from the values stored by the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the window span the
        // full screen width at the bottom and grow only as tall as its content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
