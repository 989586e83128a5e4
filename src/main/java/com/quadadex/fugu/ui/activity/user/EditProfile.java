/*
 * Lets the user edit name, gender, birthday and city, then sends them with SetUserInfoRequest.
 * onCreate binds views, builds the area picker, and loads the city list (cached copy, then
 * network) and the current profile. If a SetUserInfoRequest is waiting in the request cache, its
 * values override the loaded profile and it is sent again. When the network is broken, those
 * cached values alone fill the form. onSubmitProfile validates with checkComplete and asks for
 * confirmation if the birthday changed. submit then posts the values held in the date, gender,
 * name and city fields.
 */
package com.quadadex.fugu.ui.activity.user;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.request.GetUserInfoRequest;
import com.quadadex.fugu.data.request.SetUserInfoRequest;
import com.quadadex.fugu.data.response.GetUserInfo;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.bottom_sheet.TermBottomSheet;
import com.quadadex.fugu.ui.custom_dialog.AreaPickupDialog;
import com.quadadex.fugu.ui.custom_dialog.ListViewDialog;
import com.quadadex.fugu.ui.dialog.MyAlertDialog;
import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.request.ICachableRequest;
import com.brivevik.framework.controllers.request.StringGetRequest;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;
import com.brivevik.framework.ui.OnStringCacheGotListener;
import com.brivevik.framework.ui.OnStringGotListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

// 编辑个人信息
public class EditProfile extends AppCompatActivity {

	/**
	 * These fields are filled by ButterKnife.bind in onCreate, which also wires the click on
	 * textView20.
	 */
	@BindView(R.id.textView18)
	TextView			submit;
	@BindView(R.id.et_local)
	EditText			etLocal;
	@BindView(R.id.et_birthday)
	EditText			etBirthday;
	@BindView(R.id.et_gender)
	EditText			etGender;
	@BindView(R.id.textView20)
	TextView			tvTerm;
	@BindView(R.id.editText)
	EditText			etName;

	private int			DATE_DIALOG_ID	= 1;
	/**
	 * mMonth is zero-based like Calendar.MONTH, and mYear 0 means no birthday has been loaded or
	 * picked yet.
	 */
	private int			mYear;
	private int			mMonth;
	private int			mDay;
	/**
	 * Becomes true once the date picker returns a date other than the one it opened with;
	 * onSubmitProfile then shows a warning first.
	 */
	private boolean		birthdayEdited;

	/**
	 * Index into gender_options. -1 means none chosen, which checkComplete rejects, and submit
	 * sends the index as text.
	 */
	private int			mSex			= -1;
	private String		mUsername;
	/**
	 * City id handed to the area picker; it is replaced by the loaded profile's city or by the
	 * picker's choice.
	 */
	private String		mCityId			= "208,73,817";
	private String		mCmToken;

	private ShareActionProvider mShareActionProvider;

	private AreaPickupDialog areaPickup;

	/**
	 * The list position becomes mSex directly, so the order of gender_options must match the
	 * gender codes the server uses.
	 */
	public void onGenderClick(View view) {
		final String[] sarray = getResources().getStringArray(R.array.gender_options);
		new ListViewDialog(this, getLayoutInflater(), sarray, new ListViewDialog.OnChoiceClickListener() {
			@Override
			public void choiceClick(int pos) {
				mSex = pos;
				etGender.setText(sarray[mSex]);
			}
		}).show();
	}

	public void onBirthdayClick(View view) {
		// The picker starts at the birthday shown, or at the current date while none is set.
		if (mYear == 0) {
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog d = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker opens at the birthday shown (see onBirthdayClick), so any other chosen
				// date marks the birthday as edited. Nothing here resets the flag to false.
				if (mYear != year) {
					birthdayEdited = true;
				}

				if (mMonth != monthOfYear) {
					birthdayEdited = true;
				}

				if (mDay != dayOfMonth) {
					birthdayEdited = true;
				}
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				// The display adds 1 to the zero-based month: picking March gives monthOfYear 2,
				// which is shown as 3.
				etBirthday.setText(getString(R.string.YMD, mYear, mMonth + 1, mDay));
			}
		}, mYear, mMonth, mDay);
		d.show();
	}

	public void onLocalClick(View view) {
		// Moves the wheel to the current city id before showing it, so the picker opens at the
		// saved choice.
		areaPickup.setWheelValue(mCityId);
		areaPickup.show();
	}

	@OnClick(R.id.textView20)
	public void onTermClick(View view) {
		new TermBottomSheet().show(getSupportFragmentManager(), "term");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		ButterKnife.bind(this);
		// Gender cannot be typed; only the list dialog in onGenderClick sets it.
		etGender.setEnabled(false);
		tvTerm.setText(Html.fromHtml(String.format("<u>%s</u>", getResources().getString(R.string.term_condition))));

		// The picker must exist before loadCities and loadUserProfile run, because their callbacks
		// fill it and ask it for area names.
		areaPickup = new AreaPickupDialog(this, getLayoutInflater(), new AreaPickupDialog.OnAreaConfirmedListener() {

			@Override
			public void areaSelected(String id) {
				mCityId = id;
				etLocal.setText(areaPickup.getArea(mCityId));
			}
		});
		mUsername = getIntent().getStringExtra(getString(R.string.JSO_ATT_USERNAME));
		etName.setText(mUsername);
		// Only the first cached request is used, and it must be read before loadUserProfile, whose
		// callback depends on it.
		List<ICachableRequest> requests = SetUserInfoRequest.getCacheRequest(this);
		if (requests != null && !requests.isEmpty()) {
			cachedSetUserInfoRequest = (SetUserInfoRequest)requests.get(0);
		}
		loadCities();
		loadUserProfile();

	}

	private void loadCities() {
		StringGetRequest request = null;

		// The city list language follows the device language: "zh" gets the Chinese list, and
		// anything else gets the English one.
		if(Location.getLanguage().toLowerCase().equals("zh")){
			request = new StringGetRequest(this, "https://city-data.example/api2/city.json");
		}else {
			request = new StringGetRequest(this, "https://city-data.example/api2/city_en.json");
		}

		request.setOnStringCacheGotListener(new OnStringCacheGotListener() {

			@Override
			public void onStringCacheGot(String str, long time, Exception exception) {
				if (exception != null) {
					return;
				}
				areaPickup.initWheel(EditProfile.this, str);
				etLocal.setText(areaPickup.getArea(mCityId));
			}
		});

		request.setOnStringGotListener(new OnStringGotListener() {

			@Override
			public void onStringGot(String str, Exception exception) {
				if (exception != null) {
					return;
				}
				// A network copy builds the wheel only if the cached copy has not already done so,
				// so it never rebuilds a wheel that is already set up.
				if (!areaPickup.inited()) {
					areaPickup.initWheel(EditProfile.this, str);
					etLocal.setText(areaPickup.getArea(mCityId));
				}
			}
		});
		request.startRequest();
	}

	public void loadUserProfile() {
		final GetUserInfoRequest request = new GetUserInfoRequest(this);
		request.setOnDataGotListener(new OnDataGotListener() {

			@Override
			public void onRequestGot(IBaseResponse baseResponse, Exception error) {
				// With the network broken and a pending save, an empty GetUserInfo is filled from
				// the pending values instead of going through the error handling.
				if (error instanceof NetBrokenException && cachedSetUserInfoRequest != null) {
					baseResponse = new GetUserInfo();
				} else if (CommonDataProcess.commonProcess(request, baseResponse, EditProfile.this)) {
					return;
				}

				try {
					final GetUserInfo res = (GetUserInfo) baseResponse;

					// Pending values replace server values, but only where they are non-empty.
					if (cachedSetUserInfoRequest != null) {
						String birthdayStr = cachedSetUserInfoRequest.getActionValue("Birthday");
						if (!TextUtils.isEmpty(birthdayStr)) {
							res.setBirthday(birthdayStr);
						}
						String genderStr = cachedSetUserInfoRequest.getActionValue("Gender");
						if (!TextUtils.isEmpty(genderStr)) {
							res.setGender(genderStr);
						}
						String nameStr = cachedSetUserInfoRequest.getActionValue("UserName");
						if (!TextUtils.isEmpty(nameStr)) {
							res.setName(nameStr);
						}
						String cityStr = cachedSetUserInfoRequest.getActionValue("City");
						if (!TextUtils.isEmpty(cityStr)) {
							res.setCity(cityStr);
						}

						// The empty listener means the resend's outcome is not shown here.
						cachedSetUserInfoRequest.setOnDataGotListener(new OnDataGotListener() {

							@Override
							public void onRequestGot(IBaseResponse baseResponse, Exception error) {
							}
						});

						// The pending save is resent only when the profile load itself succeeded,
						// meaning the network answered.
						if (error == null) {
							cachedSetUserInfoRequest.startRequest();
						}
					}

					etName.setText(res.getName());
					// Gender arrives as a numeric string: "1" selects the second entry of
					// gender_options. A bad value throws into the outer catch and skips the
					// remaining fields.
					mSex = Integer.parseInt(res.getGender());
					etGender.setText(getResources().getStringArray(R.array.gender_options)[mSex]);

					// Uses the same y_m_d pattern as submit, so a birthday sent by submit parses
					// back here.
					SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.y_m_d));
					try {
						Date date = sdf.parse(res.getBirthday());
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(date.getTime());
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH);
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						etBirthday.setText(getString(R.string.YMD, mYear, mMonth + 1, mDay));

						// If the server does not allow the birthday to change, the field is locked
						// after being filled.
						if (!res.getBirthdayEnable()) {
							etBirthday.setOnClickListener(null);
							etBirthday.setEnabled(false);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// An empty city keeps the current mCityId, which starts as the default id.
					if (!TextUtils.isEmpty(res.getCity())) {
						mCityId = res.getCity();
						etLocal.setText(areaPickup.getArea(mCityId));
					}
					mCmToken = res.getToken();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		request.startRequest();
	}

	private SetUserInfoRequest cachedSetUserInfoRequest;

	public void onSubmitProfile(View view) {
		if (!checkComplete()) {
			return;
		}

		// Disabled to prevent double submits; it is re-enabled on cancel or when a response
		// arrives.
		submit.setEnabled(false);

		if (birthdayEdited) {
			MyAlertDialog dlg = new MyAlertDialog(this);
			dlg.setTitleText(R.string.warning);
			dlg.setMessageText(R.string.birthday_edit);

			dlg.addConfirmBtn(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					submit();
				}
			});

			dlg.addCancelBtn(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					EditProfile.this.submit.setEnabled(true);
					dialogInterface.dismiss();
				}
			});
			dlg.show();
		} else {
			submit();
		}
	}

	private void submit() {
		submit.setEnabled(false);

		final SetUserInfoRequest request = new SetUserInfoRequest(this);
		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.y_m_d));
		Calendar calendar = Calendar.getInstance();
		// clear() resets the time fields, so only year, month and day affect the formatted string.
		calendar.clear();
		calendar.set(mYear, mMonth, mDay);
		Date date = new Date();
		date.setTime(calendar.getTimeInMillis());
		String birthday = sdf.format(date);
		request.addAction("Birthday", birthday);
		// The index goes out as text, for example 1 becomes "1", matching the parseInt in
		// loadUserProfile.
		request.addAction("Gender", mSex + "");
		request.addAction("UserName", mUsername);
		request.addAction("City", mCityId);
		request.setOnDataGotListener(new OnDataGotListener() {

			@Override
			public void onRequestGot(IBaseResponse baseResponse, Exception error) {
				try {
					// Either code counts as success: a toast is shown and the screen closes.
					if (baseResponse != null && (baseResponse.getCode() == 100
							|| baseResponse.getCode() == NetworkUtils.UPLOADCACHED.intValue())) {
						Toast.makeText(EditProfile.this, R.string.user_profile_success, Toast.LENGTH_LONG).show();
						EditProfile.this.finish();
					}

					if (CommonDataProcess.commonProcess(request, baseResponse, EditProfile.this)) {
						EditProfile.this.submit.setEnabled(true);
						return;
					}
					EditProfile.this.submit.setEnabled(true);
				}finally {
					// Whichever branch runs above, this finally re-enables the button.
					EditProfile.this.submit.setEnabled(true);
				}

			}
		});

		request.startRequest();
	}

	public void onBackClick(View view) {
		this.finish();
	}

	private boolean checkComplete() {
		// The trimmed name is stored in mUsername, which is what submit sends.
		mUsername = etName.getText().toString().trim();
		if (TextUtils.isEmpty(mUsername)) {
			Toast.makeText(this, R.string.username_err, Toast.LENGTH_LONG).show();
			return false;
		}
		if (!Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$").matcher(mUsername).matches()) { //第二合法性检验，不含emoji
			Toast.makeText(this, R.string.username_err, Toast.LENGTH_LONG).show();
			return false;
		}
		// The birthday check reads the displayed text, which is filled only when a birthday was
		// loaded or picked.
		if (TextUtils.isEmpty(etBirthday.getText().toString().trim())) {
			Toast.makeText(this, R.string.birthday_err, Toast.LENGTH_LONG).show();
			return false;
		}
		if (mSex == -1) {
			Toast.makeText(this, R.string.gendar_err, Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

}
