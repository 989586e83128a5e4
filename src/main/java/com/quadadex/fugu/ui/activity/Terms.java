/*
 * Shows the terms screen, where checking the box enables the next button in textView4. Pressing it
 * records agreement and moves on to the intro on first run, or to registration otherwise.
 */
package com.quadadex.fugu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.ui.activity.user.Register;

public class Terms extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ((CheckBox)findViewById(R.id.checkBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking disables the button again, so onNextClick can only be reached while
                // the box is checked.
                findViewById(R.id.textView4).setEnabled(isChecked);
            }
        });
    }

    /**
     * The first-run flag is cleared when Intro is chosen, so Intro opens only once, and finish
     * keeps Terms off the back stack.
     */
    public void onNextClick (View v) {
        DunkinPreferences.setAgreeTerms(this);
        Intent it;
        if (DunkinPreferences.getFirst(this)) {
            DunkinPreferences.setFirst(this);
            it = new Intent(this, Intro.class);
        } else {
            it = new Intent(this, Register.class);
        }
        startActivity(it);
        finish();
    }
}
