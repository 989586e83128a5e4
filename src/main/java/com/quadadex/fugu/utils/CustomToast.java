/*
 * Shows a toast with a caller-supplied view. It lifts the toast 75dp off the bottom or 30dp down
 * from the top only when gravity equals exactly bottom or top combined with center-horizontal. Any
 * other gravity, including extra flags, gets zero offsets.
 */
package com.quadadex.fugu.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class CustomToast {
    public static void showCustomToast(Context context,  int duration ,int gravity, View view){
        Toast toast = new Toast(context);
        int offsetV = 0;
        int offsetH = 0;
        if(gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            offsetV = SizeToPixel.dp2px(context,75);
        } else if(gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)){
            offsetV = SizeToPixel.dp2px(context,30);
        }
        toast.setGravity(gravity,offsetH,offsetV);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
    
}
