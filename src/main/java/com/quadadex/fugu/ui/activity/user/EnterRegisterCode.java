/*
 * Verifies the mobile number passed in the launching Intent with a six-character code, logs in
 * with it, and allows a resend only after a countdown. onCreate reads the mobile and openid extras
 * and starts the countdown. onNextClick sends the login; on success it stores the token, user id
 * and invite code, then goes home or to RegisterComplete. onResendClick asks for a new code and
 * restarts the countdown, whose pending ticks live in mResendHandler until onDestroy clears them.
 */
package com.quadadex.fugu.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetMobileCodeAgainV2Request;
import com.quadadex.fugu.data.request.LoginV2Request;
import com.quadadex.fugu.data.response.LoginV2;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

public class EnterRegisterCode extends AppCompatActivity {

	private ShareActionProvider mShareActionProvider;
	/**
	 * Holds the one pending tick Runnable; resetTimerCount replaces it and onDestroy clears it.
	 */
	private Handler mResendHandler;
	/**
	 * Seconds left before resend is allowed, lowered by one per tick from 60 to 0.
	 */
	private int timecount;

	/**
	 * Intent extra keys under which the caller passes the openid and mobile number.
	 */
	public static final String OPENID = "openid";
	public static final String MOBILE = "mobile";
	private String mOpenid;
	private String mMobile;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_register_code);
		editText = (EditText) findViewById(R.id.editText);

		mMobile = getIntent().getStringExtra(MOBILE);
		mOpenid = getIntent().getStringExtra(OPENID);
		// The countdown starts as soon as the screen opens, so resend stays locked for the first
		// 60 seconds.
		resetTimerCount();
	}

	/**
	 * Starts a 60-second resend countdown with the resend label disabled. The label shows "(60)"
	 * at once, "(59)" after one second, and reaches 0 after 60 ticks, when it turns underlined and
	 * clickable. A countdown still running is stopped first, so only one counts.
	 */
	private void resetTimerCount() {
		if (mResendHandler != null) {
			// Drops the earlier chain of ticks so two Runnables never lower timecount together.
			mResendHandler.removeCallbacksAndMessages(null);
		}
		timecount = 60;
		final TextView resend_text = (TextView) findViewById(R.id.textView22);
		resend_text.setText(getString(R.string.resend_verifiy_code) + "(" + timecount + ")");

		resend_text.setEnabled(false);

		mResendHandler = new Handler();
		mResendHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The count drops before it is shown, so after n ticks the label reads 60 - n; at
				// 0 the chain ends because nothing is reposted.
				timecount--;
				if (timecount == 0) {
					TextView resend_text = (TextView) findViewById(R.id.textView22);
					resend_text.setText(Html.fromHtml(String.format("<u>%s</u>", getResources().getString(R.string.resend_verifiy_code))));
					resend_text.setEnabled(true);
				} else {
					TextView resend_text = (TextView) findViewById(R.id.textView22);
					resend_text.setText(getString(R.string.resend_verifiy_code) + "(" + timecount + ")");

					// Reposting itself one second later is what keeps the countdown running.
					mResendHandler.postDelayed(this, 1000);
				}

			}
		}, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the Runnable does not look up views of a destroyed activity.
		mResendHandler.removeCallbacksAndMessages(null);
	}

	public void onNextClick(View view) {
		// Only the trimmed length is checked: " 123456 " passes and "12345" shows the error, while
		// the content is left to the server.
		if (editText.getText().toString().trim().length() != 6) {
			Toast.makeText(EnterRegisterCode.this, R.string.verify_err, Toast.LENGTH_LONG).show();
			return;
		}
		// The next button stays disabled while the request is out, so a second tap cannot send a
		// duplicate login; the finally block re-enables it on every path.
		findViewById(R.id.textView18).setEnabled(false);
		final LoginV2Request loginRequest = new LoginV2Request(this);
		loginRequest.setMobileNum(mMobile);
		// The openid goes out only when the Intent carried a non-empty one.
		if (!TextUtils.isEmpty(mOpenid)) {
			loginRequest.setOpenId(mOpenid);
		}
		loginRequest.setVerifyCode(editText.getText().toString().trim());
		loginRequest.setOnDataGotListener(new OnDataGotListener() {
			@Override
			public void onRequestGot(IBaseResponse response, Exception e) {
				try {
					// When commonProcess returns true the response needs nothing more here; the
					// finally block still re-enables the button.
					if (CommonDataProcess.commonProcess(loginRequest, response, EnterRegisterCode.this)) return;

					LoginV2 login = (LoginV2) response;
					DunkinPreferences.setAccessToken(EnterRegisterCode.this, login.getAccessToken());
					DunkinPreferences.setUserID(EnterRegisterCode.this, login.getUserId());
					DunkinPreferences.setInviteCode(EnterRegisterCode.this, login.getInviteCode());

					// With a user name in the response the user goes home with those flags;
					// without one, RegisterComplete opens with the user name and gender this
					// screen received, gender defaulting to -1 when absent.
					if (!TextUtils.isEmpty(login.getUserName())) {
						DunkinPreferences.setUserName(EnterRegisterCode.this, login.getUserName());
						Intent intent = new Intent(EnterRegisterCode.this, HomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(EnterRegisterCode.this, RegisterComplete.class);
						intent.putExtra(getString(R.string.JSO_ATT_USERNAME), getIntent().getStringExtra(getString(R.string.JSO_ATT_USERNAME)));
						intent.putExtra(getString(R.string.JSO_ATT_GENDER), getIntent().getIntExtra(getString(R.string.JSO_ATT_GENDER), -1));
						startActivity(intent);
						finish();
					}
				} finally {
					findViewById(R.id.textView18).setEnabled(true);
				}
			}
		});
		loginRequest.startRequest();
	}

	public void onResendClick(View view) {
		final GetMobileCodeAgainV2Request gmcar = new GetMobileCodeAgainV2Request(this);
		gmcar.setMobileNum(mMobile);
		if (!TextUtils.isEmpty(mOpenid)) {
			gmcar.setOpenId(mOpenid);
		}
		gmcar.setOnDataGotListener(new OnDataGotListener() {
			@Override
			public void onRequestGot(IBaseResponse response, Exception e) {
				// When commonProcess handles the response the countdown is not restarted, so the
				// resend label stays enabled.
				if (CommonDataProcess.commonProcess(gmcar, response, EnterRegisterCode.this)) return;

				if (!TextUtils.isEmpty(response.getCodeMsg())) {
					Toast.makeText(EnterRegisterCode.this, response.getCodeMsg(), Toast.LENGTH_SHORT).show();
				}

				// Resend is locked for another 60 seconds only after a response gets past
				// commonProcess.
				resetTimerCount();
			}
		});
		gmcar.startRequest();
	}
}
