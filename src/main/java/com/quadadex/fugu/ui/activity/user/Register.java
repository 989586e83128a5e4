/*
 * Sign-up entry screen that can also act as a relay. When the Intent carries a class name under
 * R.string.className, it starts that class with extra "registe" = 1 and finishes without showing
 * its layout. Otherwise it offers three paths: RegisterStart, WXLogin when WXEntry reports the app
 * installed, or a guest login keyed by the device's ANDROID_ID.
 */
package com.quadadex.fugu.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.widget.Toast;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.LoginRequest;
import com.quadadex.fugu.data.response.Login;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.quadadex.fugu.wxapi.WXEntry;
import com.quadadex.fugu.wxapi.WXLogin;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;

public class Register extends AppCompatActivity {

	private ShareActionProvider mShareActionProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// RegisterComplete sends HomeActivity's class name here, so finishing the profile reaches
		// HomeActivity through this relay.
		String className = getIntent().getStringExtra(getString(R.string.className));
		if (className != null) {
			try {
				Intent intent = new Intent(this, Class.forName(className));
				intent.putExtra("registe", 1);
				startActivity(intent);
				finish();
				return;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		setContentView(R.layout.activity_register);

	}

	public void onStartRegister(View view) {
		startActivity(new Intent(this, RegisterStart.class));
		finish();
	}

	public void onWechatClick(View view) {
		// Without the app installed, only a toast appears and this screen stays open.
		if (!new WXEntry(Register.this).isWXInstalled()) {
			Toast.makeText(Register.this, R.string.need_other_app, Toast.LENGTH_SHORT).show();
			return;
		}
		WXLogin wxLogin = new WXLogin(this);
		wxLogin.login();
		// This screen finishes as soon as login() returns, so it does not stay on the back stack.
		finish();
	}

	public void onMaybeLater(final View v) {
		// The tapped view stays disabled until a response arrives, which blocks duplicate guest
		// logins; finally re-enables it whatever the outcome.
		v.setEnabled(false);
		final LoginRequest lr = new LoginRequest(this);
		lr.setChannel(LoginRequest.LG_MAYBE_LATE);
		// The device's ANDROID_ID is the login id, so repeated guest logins from one device send
		// the same id.
		lr.setLoginId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		lr.setPasswordMD5("YOUR_GUEST_PASSWORD_MD5");
		lr.setOnDataGotListener(new OnDataGotListener() {
			@Override
			public void onRequestGot(IBaseResponse response, Exception e) {
				try {
					if (CommonDataProcess.commonProcess(lr, response, Register.this)) return;

					Login login = (Login) response;
					// Credentials are stored and the user sent home only when the code is 100; any
					// other code leaves this screen open with the button re-enabled.
					if (login.getCode() == 100) {
						DunkinPreferences.setAccessToken(Register.this, login.getAccessToken());
						DunkinPreferences.setUserID(Register.this, login.getUserId());
						DunkinPreferences.setAlias(Register.this, login.getAlias());
						// The guest's stored name comes from the default user name resource, not
						// from the response.
						DunkinPreferences.setUserName(Register.this, getString(R.string.default_user_name));
						Intent intent = new Intent(Register.this, HomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}

				} finally {
					v.setEnabled(true);
				}
			}
		});
		lr.startRequest();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
