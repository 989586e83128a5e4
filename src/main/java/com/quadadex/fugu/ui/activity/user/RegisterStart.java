/*
 * Collects a mobile number, checks it locally, then sends a code request; when the reply has no
 * auth-code flag and a non-empty UUID, it opens EnterRegisterCode with the number, openid,
 * username and gender and finishes. onCreate must run first because it binds editMobile and reads
 * openid. The next control (textView18) is disabled while the request is pending and re-enabled in
 * a finally block on every return path of the listener.
 */
package com.quadadex.fugu.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.request.GetMobileCodeV2Request;
import com.quadadex.fugu.data.response.GetMobileCodeV2;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

import java.util.regex.Pattern;

public class RegisterStart extends AppCompatActivity {

    private ShareActionProvider mShareActionProvider;
    private EditText editMobile;
    /**
     * Read from the launching intent; when null or empty the default title stays and no open id is
     * set on the request.
     */
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_register);
        editMobile = ((EditText) findViewById(R.id.editText));
        openid  = getIntent().getStringExtra("openid");
        // A non-empty openid switches the title to the bind-mobile text.
        if(!TextUtils.isEmpty(openid)){
            ((TextView)findViewById(R.id.tv_title)).setText(R.string.bindmobile);
        }
    }


    public void onNextClick(View view) {

        // Stops before any network work when validation fails; checkComplete has already shown its
        // own toast.
        if (!checkComplete()) return;

        // Disabled while the request is out so repeated taps do not send duplicate requests.
        findViewById(R.id.textView18).setEnabled(false);

        final GetMobileCodeV2Request gmcq = new GetMobileCodeV2Request(this);
        gmcq.setMobileNum(editMobile.getText().toString().trim());
        if(!TextUtils.isEmpty(openid)){
            gmcq.setOpenId(openid);
        }
        gmcq.setOnDataGotListener(new OnDataGotListener(){
            @Override
            public void onRequestGot(IBaseResponse response, Exception error) {
                try {
                    // When the shared handler returns true, this listener does nothing more than
                    // re-enable the button.
                    if (CommonDataProcess.commonProcess(gmcq, response, RegisterStart.this)) {
                        return;
                    }
                    GetMobileCodeV2 mobileCode = (GetMobileCodeV2) response;
                    // A true flag ends here with no navigation.
                    if (mobileCode.getAuthCodeFlag()) {
                        return;
                    } else {
                        // Only a non-empty UUID moves on; an empty one leaves the user on this
                        // screen with the button enabled again.
                        if (!TextUtils.isEmpty(mobileCode.getUUID())) {

                            Intent intent = new Intent(RegisterStart.this, EnterRegisterCode.class);
                            intent.putExtra(EnterRegisterCode.MOBILE, editMobile.getText().toString().trim());
                            intent.putExtra(EnterRegisterCode.OPENID, openid);
                            // Username and gender are passed through from the intent that started
                            // this screen; gender falls back to -1 when absent.
                            intent.putExtra(getString(R.string.JSO_ATT_USERNAME),getIntent().getStringExtra(getString(R.string.JSO_ATT_USERNAME)));
                            intent.putExtra(getString(R.string.JSO_ATT_GENDER),getIntent().getIntExtra(getString(R.string.JSO_ATT_GENDER),-1));
                            RegisterStart.this.startActivity(intent);
                            // Finishing removes this screen, so Back from the code screen does not
                            // return here.
                            RegisterStart.this.finish();
                        }
                    }
                } finally {
                    // Runs after each early return above and after a failed cast, so the button
                    // never stays disabled once the listener runs.
                    findViewById(R.id.textView18).setEnabled(true);
                }
            }
        });
        gmcq.startRequest();
    }

    public boolean checkComplete(){

        String phnum = editMobile.getText().toString().trim();

        // The length check runs first, e.g. "1381234567" (10 digits) is rejected here without
        // reaching the pattern.
        if (phnum.length() != 11) {
            Toast.makeText(this, R.string.mobile_err, Toast.LENGTH_LONG).show();
            return false;
        }
        // Accepts eleven digits whose leading three match a listed prefix, e.g. "13812345678":
        // "138" matches 13[0-9] and the last eight digits match \d{8}.
        Pattern p = Pattern.compile("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$");

        if(!p.matcher(phnum).matches()){
            Toast.makeText(this, R.string.mobile_err, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


}
