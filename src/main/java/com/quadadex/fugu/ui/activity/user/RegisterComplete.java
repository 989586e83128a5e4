/*
 * Profile form that finishes a registration with user name, gender, birthday and city, plus an
 * invite code in some cities. onCreate prefills from Intent extras, sets up a location client,
 * loads the city list for the area picker and fetches the saved profile. These may update the same
 * fields and the shared mSex, mYear/mMonth/mDay and mCityId in any order. Submitting validates the
 * form, redeems an entered invite code first and only then saves the profile. On success it stores
 * the user name and reaches HomeActivity through Register.
 */
package com.quadadex.fugu.ui.activity.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetUserInfoRequest;
import com.quadadex.fugu.data.request.SetUserInfoRequest;
import com.quadadex.fugu.data.request.UsedInviteCodeRequest;
import com.quadadex.fugu.data.response.GetUserInfo;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.quadadex.fugu.ui.bottom_sheet.TermBottomSheet;
import com.quadadex.fugu.ui.custom_dialog.AreaPickupDialog;
import com.quadadex.fugu.ui.custom_dialog.ListViewDialog;
import com.quadadex.fugu.utils.CustomToast;
import com.quadadex.fugu.utils.Location;
import com.brivevik.framework.controllers.request.FileGetRequest;
import com.brivevik.framework.controllers.request.StringGetRequest;
import com.brivevik.framework.controllers.response.CommonResponse;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnDataGotListener;
import com.brivevik.framework.ui.OnFileGotListener;
import com.brivevik.framework.ui.OnStringCacheGotListener;
import com.brivevik.framework.ui.OnStringGotListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterComplete extends AppCompatActivity implements BDLocationListener {

	private ShareActionProvider mShareActionProvider;
	private int DATE_DIALOG_ID = 1;
	/**
	 * Index into R.array.gender_options; -1 means no gender is chosen, and checkComplete then
	 * blocks submission.
	 */
	private int mSex = -1;
	private EditText etInvitation;
	private String mUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_complete);
		TextView textView20 = (TextView) findViewById(R.id.textView20);
		textView20.setText(Html.fromHtml(String.format("<u>%s</u>", getResources().getString(R.string.term_condition))));
		textView20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TermBottomSheet termBottomSheet = new TermBottomSheet();
				termBottomSheet.show(getSupportFragmentManager(), "term");
			}
		});
		mUserName = getIntent().getStringExtra(getString(R.string.JSO_ATT_USERNAME));
		if (!TextUtils.isEmpty(mUserName)) {
			((EditText) findViewById(R.id.editText)).setText(mUserName);
		}
		// With no gender extra the value is -1 and the field stays empty; any other value is used
		// directly as an index into gender_options.
		mSex = getIntent().getIntExtra(getString(R.string.JSO_ATT_GENDER), -1);
		if (mSex != -1) {
			((EditText) findViewById(R.id.editText3)).setText(getResources().getStringArray(R.array.gender_options)[mSex]);
		}

		// The dialog reports the chosen city id, which becomes mCityId and is shown as its area
		// name.
		areaPickup = new AreaPickupDialog(this
			, getLayoutInflater()
			, new AreaPickupDialog.OnAreaConfirmedListener() {
			@Override
			public void areaSelected(String cityId) {
				mCityId = cityId;
				((EditText) findViewById(R.id.editText5)).setText(areaPickup.getArea(mCityId));
			}
		});

		// Each time the screen is created, a custom toast with the birthday hint appears at the
		// top center.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.toast_icon_text, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_item);
		tv.setText(R.string.birthday_hint);
		// Kept as a field because onReceiveLocation toggles its visibility.
		etInvitation = (EditText) findViewById(R.id.editText_invite);
		CustomToast.showCustomToast(this, Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, view);

		// GPS and address lookup are on, with a scan span of 30000 ms; updates flow only between
		// onStart and onStop.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);

		// The city list must be loaded before areaPickup can turn mCityId into an area name.
		loadCities();

		// The avatar is fetched only when a path is stored; the listener decodes the downloaded
		// file into imageView25.
		if (!TextUtils.isEmpty(DunkinPreferences.getUserIcon(this))) {
			FileGetRequest fileGetRequest = new FileGetRequest(this, DunkinPreferences.getUserIcon(this));
			fileGetRequest.setOnFileGotListener(new OnFileGotListener() {
				@Override
				public void onFileGot(String filename, Exception e) {
					ImageView imageView25 = (ImageView) findViewById(R.id.imageView25);
					imageView25.setImageBitmap(BitmapFactory.decodeFile(filename));
				}
			});
			fileGetRequest.startRequest();
		}

		// Runs last, but its answer may still come before the city list. Either way the city field
		// ends right because both listeners show getArea(mCityId).
		loadUserProfile();
	}

	private void loadCities() {
		StringGetRequest request;
		// Any language other than "zh" gets the English city file.
		if (Location.getLanguage().toLowerCase().equals("zh")) {
			request = new StringGetRequest(this, "https://city-data.example/api2/city.json");
		} else {
			request = new StringGetRequest(this, "https://city-data.example/api2/city_en.json");
		}
		// A cached copy fills the wheel at once; the network result below is used only when the
		// wheel is not yet inited.
		request.setOnStringCacheGotListener(new OnStringCacheGotListener() {
			@Override
			public void onStringCacheGot(String content, long lastModified, Exception e) {
				// On a failed load the wheel stays uninitialised and the city field is not
				// touched.
				if (e != null) return;

				areaPickup.initWheel(RegisterComplete.this, content);
				((EditText) findViewById(R.id.editText5)).setText(areaPickup.getArea(mCityId));
			}
		});
		request.setOnStringGotListener(new OnStringGotListener() {
			@Override
			public void onStringGot(String result, Exception e) {
				if (e != null) return;
				if (!areaPickup.inited()) {
					areaPickup.initWheel(RegisterComplete.this, result);
					((EditText) findViewById(R.id.editText5)).setText(areaPickup.getArea(mCityId));
				}
			}
		});
		request.startRequest();
	}

	/**
	 * Together with mMonth and mDay, holds the birthday. mYear 0 means none is set, and the date
	 * is sent by startEditProfile.
	 */
	private int mYear;

	public void onGenderClick(View view) {
		final String[] items = getResources().getStringArray(R.array.gender_options);
		ListViewDialog listViewDialog = new ListViewDialog(this, getLayoutInflater(), items, new ListViewDialog.OnChoiceClickListener() {
			@Override
			public void choiceClick(int i) {
				// The row index is the gender value, matching the order of gender_options.
				mSex = i;
				((EditText) findViewById(R.id.editText3)).setText(items[mSex]);
			}
		});
		listViewDialog.show();
	}

	private int mMonth;
	private int mDay;

	/**
	 * Month values are 0-based as in Calendar, so the label adds one; monthOfYear 0 is shown as
	 * month 1. The picker starts at the birthday shown, or at the current date while none is set.
	 */
	public void onBirthdayClick(View view) {
		if (mYear == 0) {
			Calendar calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				((EditText) findViewById(R.id.editText4)).setText(getString(R.string.YMD, mYear, mMonth + 1, mDay));
			}
		}, mYear, mMonth, mDay);
		datePickerDialog.show();

	}

	/**
	 * City id used until the saved profile or the picker supplies another; it is sent as-is in the
	 * City action.
	 */
	private String mCityId = "208,73,817";
	private AreaPickupDialog areaPickup;

	public void onLocalClick(View view) {
		// Positions the wheel on the current city before the dialog opens.
		areaPickup.setWheelValue(mCityId);
		areaPickup.show();
	}

	public void loadUserProfile() {
		final GetUserInfoRequest guir = new GetUserInfoRequest(this);
		guir.setOnDataGotListener(new OnDataGotListener() {
			@Override
			public void onRequestGot(IBaseResponse response, Exception e) {
				if (CommonDataProcess.commonProcess(guir, response, RegisterComplete.this)) return;

				GetUserInfo getUserInfo = (GetUserInfo) response;
				if (!TextUtils.isEmpty(getUserInfo.getName())) {
					mUserName = getUserInfo.getName();
					((EditText) findViewById(R.id.editText)).setText(mUserName);
				}
				if (!TextUtils.isEmpty(getUserInfo.getGender())) {
					// Gender arrives as a numeric string; "1" gives mSex 1 and shows the second
					// gender option.
					mSex = Integer.parseInt(getUserInfo.getGender());
					((EditText) findViewById(R.id.editText3)).setText(getResources().getStringArray(R.array.gender_options)[mSex]);
				}
				// Parsed with the y_m_d pattern; on a ParseException the trace is printed and the
				// birthday fields keep their values.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.y_m_d));
				try {
					Date birthday = simpleDateFormat.parse(getUserInfo.getBirthday());
					Calendar cl = Calendar.getInstance();
					// Going through Calendar splits the date into year, 0-based month and day, the
					// form the picker and startEditProfile use.
					cl.setTimeInMillis(birthday.getTime());
					mYear = cl.get(Calendar.YEAR);
					mMonth = cl.get(Calendar.MONTH);
					mDay = cl.get(Calendar.DAY_OF_MONTH);
					((EditText) findViewById(R.id.editText4)).setText(getString(R.string.YMD, mYear, mMonth + 1, mDay));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}


				if (!TextUtils.isEmpty(getUserInfo.getCity())) {
					mCityId = getUserInfo.getCity();
					((EditText) findViewById(R.id.editText5)).setText(areaPickup.getArea(mCityId));
				}

			}
		});
		guir.startRequest();
	}

	public void onSubmitProfile(View view) {
		if (!checkComplete()) return;
		findViewById(R.id.textView18).setEnabled(false);

		// Invite code acceptance comes first. If commonProcess handles the response, the button is
		// re-enabled here because startEditProfile will not run.
		if (!TextUtils.isEmpty(etInvitation.getText().toString())) {
			final UsedInviteCodeRequest uicr = new UsedInviteCodeRequest(this);
			uicr.setInviteCode(etInvitation.getText().toString());
			uicr.setOnDataGotListener(new OnDataGotListener() {
				@Override
				public void onRequestGot(IBaseResponse response, Exception e) {
					if (CommonDataProcess.commonProcess(uicr, response, RegisterComplete.this)) {
						findViewById(R.id.textView18).setEnabled(true);
						return;
					}
					startEditProfile();
				}
			});
			uicr.startRequest();
		} else {
			startEditProfile();
		}

	}

	private void startEditProfile() {
		final SetUserInfoRequest supr = new SetUserInfoRequest(this);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.y_m_d));

		Calendar cl = Calendar.getInstance();
		// clear() zeroes the time fields so only year, month and day set the date. For example,
		// 1990, 0, 15 formats as 15 January 1990 in the y_m_d pattern.
		cl.clear();
		cl.set(mYear, mMonth, mDay);
		Date bd = new Date();
		bd.setTime(cl.getTimeInMillis());
		supr.addAction("Birthday", simpleDateFormat.format(bd));
		// Gender is sent as its index string, the same form loadUserProfile parses.
		supr.addAction("Gender", "" + mSex);
		final String username = ((EditText) findViewById(R.id.editText)).getText().toString().trim();
		supr.addAction("UserName", username);
		supr.addAction("City", mCityId);

		supr.setOnDataGotListener(new OnDataGotListener() {
			@Override
			public void onRequestGot(IBaseResponse response, Exception e) {
				try {
					if (CommonDataProcess.commonProcess(supr, response, RegisterComplete.this)) return;

					CommonResponse common = (CommonResponse) response;
					// Only code 100 stores the user name and leaves; other codes keep the form
					// open, and finally re-enables the button.
					if (common.getCode() == 100) {
						DunkinPreferences.setUserName(RegisterComplete.this, username);
						Intent intent = new Intent(RegisterComplete.this, Register.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						// Register receives HomeActivity's class name, starts it and finishes, so
						// the user lands on HomeActivity.
						intent.putExtra(getString(R.string.className), HomeActivity.class.getName());
						startActivity(intent);
						finish();
					}
				} finally {
					findViewById(R.id.textView18).setEnabled(true);
				}
			}
		});
		supr.startRequest();
	}

	private boolean checkComplete() {
		// The name must be non-empty after trimming and contain only ASCII letters, digits and
		// characters from U+4E00 to U+9FA5; "ab12" passes, while "a_b" and "ab 12" fail.
		final String username = ((EditText) findViewById(R.id.editText)).getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(RegisterComplete.this, R.string.username_err, Toast.LENGTH_LONG).show();
			return false;
		} else {
			Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
			Matcher matcher = pattern.matcher(username);
			if (!matcher.matches()) {
				Toast.makeText(RegisterComplete.this, R.string.username_err, Toast.LENGTH_LONG).show();
				return false;
			}
		}

		// Checks the field text, not mYear, so a birthday must have been picked or loaded into the
		// field.
		if (TextUtils.isEmpty(((EditText) findViewById(R.id.editText4)).getText().toString().trim())) {
			Toast.makeText(RegisterComplete.this, R.string.birthday_err, Toast.LENGTH_LONG).show();
			return false;
		}

		if (mSex == -1) {
			Toast.makeText(RegisterComplete.this, R.string.gendar_err, Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	private LocationClient mLocClient;

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// Each fix stores the coordinates and city, then shows the invite field only for city
		// codes Location.isInviteFriend accepts, hiding it elsewhere.
		DunkinPreferences.setPersonLatLng(this, location.getLatitude(), location.getLongitude());
		DunkinPreferences.setCurrentCityName(this, location.getCity(), location.getCityCode());
		if (Location.isInviteFriend(location.getCityCode())) {
			etInvitation.setVisibility(View.VISIBLE);
		} else {
			etInvitation.setVisibility(View.GONE);
		}
	}

	/**
	 * Start location service
	 */
	@Override
	public void onStart() {
		super.onStart();
		mLocClient.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Updates stop while the screen is hidden; onStart resumes them.
		mLocClient.stop();
	}
}
