package com.quadadex.fugu.ui.custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadadex.fugu.R;

/**
 * Dialog pinned to the bottom of the screen, full width and only as tall as its content.
 */
public class ButtomDialogView extends Dialog{
    private View view;
    private Context context;
    private boolean iscancelable = true, isBackCanCelable = true;
    public ButtomDialogView(Context context, View view, boolean iscancelable, boolean isBackCanCelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.view = view;
        // iscancelable goes to setCancelable, and isBackCanCelable goes to
        // setCanceledOnTouchOutside.
        this.iscancelable = iscancelable;
        this.isBackCanCelable = isBackCanCelable;
    }
    public ButtomDialogView(Context context, int layout, boolean iscancelable, boolean isBackCanCelable) {
        super(context, R.style.MyDialog);
        // getLayoutInflater uses the dialog's own context, so inflation can only follow super.
        this.view=getLayoutInflater().inflate(layout, null);
        this.context =context;
        this.iscancelable = iscancelable;
        this.isBackCanCelable = isBackCanCelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs on the first show, so the content view, cancel flags and window layout are
        // applied then rather than at construction.
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(iscancelable);
        setCanceledOnTouchOutside(isBackCanCelable);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
