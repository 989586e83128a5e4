/*
 * Runs the home screen: it picks a layout from the screen's shape, binds its views, and fills a
 * coupon pager plus the member's points, level and progress bar from two chained requests.
 * loadHomeData runs on every onResume and when the coupon exchange sheet closes; it fetches home
 * items and then, only for a logged-in user, the points, from cache and from the network. A Baidu
 * location client, active between onStart and onStop, stores each fix for the next request. Push
 * setup and a broadcast receiver start in onCreate; onDestroy releases the receiver and the
 * back-press timer.
 */
package com.quadadex.fugu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadadex.fugu.CrashApplication;
import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetHomeItemRequest;
import com.quadadex.fugu.data.request.GetUserPointsRequest;
import com.quadadex.fugu.data.response.GetHomeItem;
import com.quadadex.fugu.data.response.GetUserPoints;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.ui.activity.store.StoreActivity;
import com.quadadex.fugu.ui.activity.user.Register;
import com.quadadex.fugu.ui.adapter.HomeScreenCouponAdapter;
import com.quadadex.fugu.ui.bottom_sheet.ExchangeCouponBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.IntegralRuleBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.InviteFriendBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.MemberQRBottomSheet;
import com.quadadex.fugu.ui.bottom_sheet.OnDismissListener;
import com.quadadex.fugu.ui.bottom_sheet.SettingBottomSheet;
import com.quadadex.fugu.ui.custom_view.LevelPercetage;
import com.quadadex.fugu.utils.SizeToPixel;
import com.brivevik.framework.controllers.request.FileGetRequest;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnCacheGotListener;
import com.brivevik.framework.ui.OnDataGotListener;
import com.brivevik.framework.ui.OnFileGotListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseAppCompatActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_l1)
    TextView tvL1;
    @BindView(R.id.tv_l2)
    TextView tvL2;
    @BindView(R.id.tv_l3)
    TextView tvL3;
    @BindView(R.id.user_pts)
    TextView tvUserPts;
    @BindView(R.id.user_pts_next)
    TextView tvPtsNext;
    @BindView(R.id.levelicon)
    TextView tvViewIcon;
    @BindView(R.id.progressbar)
    com.quadadex.fugu.ui.custom_view.LevelPercetage lvPercentage;
    @BindView(R.id.tvBanner)
    TextView banner;
    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.imageView25)
    ImageView ivUserView;
    @BindView(R.id.card_info)
    View cardInfo;
    @BindView(R.id.register_hint)
    View regiHint;

    private LocationClient mLocClient;
    /**
     * Receives fixes from mLocClient once onCreate registers it.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private BDLocation mlocation;

    private GetHomeItemRequest mGHIReq;

    /**
     * -360 is outside every valid latitude and longitude, so it marks a position not known yet;
     * loadHomeData checks only lat before sending both.
     */
    private double lat = -360, lng = -360;

    private HomeScreenCouponAdapter mMainScreenCouponAdapter;
    private BadgeView badge_mail;

    @OnClick(R.id.levelicon)
    public void levelIconClick(View view) {
        CrashApplication.onEvent(this, "Menu_Point_Review");
        IntegralRuleBottomSheet integralRuleBottomSheet = new IntegralRuleBottomSheet();
        integralRuleBottomSheet.show(getSupportFragmentManager(), "point_review");
    }

    @OnClick(R.id.memberqr_btn)
    public void memberqrClick(View view) {
        // Logs the event with the user id as an attribute, keyed by the JSO_ATT_USER_ID string.
        CrashApplication.onEvent(this, "HomePage_MemberCard", getString(R.string.JSO_ATT_USER_ID),
                DunkinPreferences.getUserID(this));
        MemberQRBottomSheet memberQRBottomSheet = new MemberQRBottomSheet();
        memberQRBottomSheet.show(getSupportFragmentManager(), "memberqr");
    }

    @OnClick(R.id.btn_my_coupon)
    public void myCouponClick(View view) {
        CrashApplication.onEvent(this, "Menue_Coupon_Offers");
        startActivity(new Intent(this, CouponListActivity.class));
    }

    @OnClick(R.id.btn_setting)
    public void settingClick(View view) {
        CrashApplication.onEvent(this, "Menue_Setting");
        SettingBottomSheet settingBottomSheet = new SettingBottomSheet();
        settingBottomSheet.show(getSupportFragmentManager(), "setting");
    }

    @OnClick(R.id.btn_coupon_exchange)
    public void couponExchangeClick(View view) {
        CrashApplication.onEvent(this, "Menu_Exchange_Coupon");
        ExchangeCouponBottomSheet exchangeCouponBottomSheet = new ExchangeCouponBottomSheet();
        exchangeCouponBottomSheet.show(getSupportFragmentManager(), "exchange");
        // The listener reloads home data when the sheet closes, so points and coupons reflect any
        // exchange.
        exchangeCouponBottomSheet.setOnDismissListener(dismissListener);
    }

    @OnClick(R.id.btn_food_intro)
    public void productClick(View view) {
        CrashApplication.onEvent(this, "Menu_Product_View");
        startActivity(new Intent(this, ProductsActivity.class));
    }

    @OnClick(R.id.btn_news)
    public void inboxClick(View view) {
        CrashApplication.onEvent(this, "Menue_Dunkin_Message");
        startActivity(new Intent(this, NewsActivity.class));
    }

    @OnClick(R.id.btn_friend)
    public void inviteFriendClick(View view) {
        CrashApplication.onEvent(this, "Menu_InviteFriendClick");
        InviteFriendBottomSheet inviteFriendBottomSheet = new InviteFriendBottomSheet();
        inviteFriendBottomSheet.show(getSupportFragmentManager(), "invite");
    }

    @OnClick(R.id.btn_location)
    public void findStoreClick(View view) {
        CrashApplication.onEvent(this, "Menue_Find_Store");
        startActivity(new Intent(this, StoreActivity.class));
    }

    @OnClick(R.id.btn_point_review)
    public void pointReviewClick(View view) {
        CrashApplication.onEvent(this, "Menu_Point_Review");
        IntegralRuleBottomSheet integralRuleBottomSheet = new IntegralRuleBottomSheet();
        integralRuleBottomSheet.show(getSupportFragmentManager(), "point_review");
    }

    @OnClick(R.id.btn_reg)
    public void onRegClick(View view) {
        // Clears stored login data before opening Register and finishes this screen, so going back
        // from registration does not return to this home screen.
        DunkinPreferences.cleanLoginData(this);
        startActivity(new Intent(this, Register.class));
        finish();
    }

    /**
     * True only between onResume and onPause; static so it can be read without an instance.
     */
    public static boolean isForeground = false;

    @Override
    public void onResume() {
        isForeground = true;
        // Reloads on every return to the screen, including the first one after onCreate.
        loadHomeData();
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    private void init() {
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        // Binds the push account to the user id as text, so a guest with id 0 binds as "0".
        XGPushManager.bindAccount(getApplicationContext(), DunkinPreferences.getUserID(this) + "");

        // Push registration only happens when the notify preference is on; both callbacks only log
        // the result.
        if (DunkinPreferences.getNotify(this)) {
            XGPushManager.registerPush(HomeActivity.this,new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "注册成功，设备token为：" + data);

                }
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码："+ errCode + ",错误信息：" + msg);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate; unregistering a receiver that was never
        // registered throws, so onCreate must keep registering it.
        unregisterReceiver(mMessageReceiver);
        // The timer's thread ends with the screen; the flag its pending task would clear is
        // cleared here instead.
        timer.cancel();
        isQuit = false;
        super.onDestroy();
    }

    /**
     * 推送信息接收器
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in registerMessageReceiver is handled; the JSON text is
            // read from the extra named like KEY_EXTRAS.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra("extras");
                setCustomMsg(message);
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Only the app's own broadcasts reach it; Android 14 requires the choice to be made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    /**
     * A missing message is ignored; one that isn't valid JSON, or has no Type, is printed and
     * ignored.
     */
    private void setCustomMsg(String msg) {
        if (msg == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(msg);
            switch (object.getString("Type")) {
                case "UserPoints":
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到服务器端的订阅消息
     */
    private MessageReceiver mMessageReceiver;

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        registerMessageReceiver();

        // Compares usable height (screen height minus navigation and status bars) to width: a
        // 1080×1920 screen with a 126 px navigation bar and a 63 px status bar gives 1731/1080 ≈
        // 1.60, below 1.72, so it gets the fat layout; the float cast keeps the division from
        // truncating.
        if (((float) getResources().getDisplayMetrics().heightPixels - SizeToPixel.getNavigationBarHeight(this) - SizeToPixel.getStatusBarHeight(this)) /
                getResources().getDisplayMetrics().widthPixels < 1.72) {
            setContentView(R.layout.activity_home_screen_fat);

        } else {
            setContentView(R.layout.activity_home_screen);
        }

        // Binding must follow setContentView, since the bound views come from whichever layout was
        // chosen above.
        ButterKnife.bind(this);

        // An id of 0 means no logged-in user: the card and banner are hidden and the register hint
        // is shown instead.
        if (DunkinPreferences.getUserID(this) == 0) {
            banner.setVisibility(View.GONE);
            regiHint.setVisibility(View.VISIBLE);
            cardInfo.setVisibility(View.GONE);


        }
        mMainScreenCouponAdapter = new HomeScreenCouponAdapter(this, viewPager);
        tvUserName.setText(DunkinPreferences.getUserName(this));
        // A negative margin of 39 times the dpi dimension pulls neighbouring pages in, so the ones
        // beside the current coupon overlap its edges.
        viewPager.setPageMargin(-getResources().getDimensionPixelOffset(R.dimen.dpi) * 39);
        viewPager.setAdapter(mMainScreenCouponAdapter);
        viewPager.addOnPageChangeListener(mMainScreenCouponAdapter);

        // The three level labels come from member_level; the same array, indexed by level minus
        // one, names the level icon after points load.
        tvL1.setText(getResources().getStringArray(R.array.member_level)[0]);
        tvL2.setText(getResources().getStringArray(R.array.member_level)[1]);
        tvL3.setText(getResources().getStringArray(R.array.member_level)[2]);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix every 300000 ms, five minutes, in bd09ll coordinates and with address
        // data, which the listener needs for the city name and code.
        option.setScanSpan(300000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);

        // Starts from the last stored position so the first home request can send one before any
        // fix arrives.
        lat = DunkinPreferences.getPersonLat(this);
        lng = DunkinPreferences.getPersonLng(this);

        // Started with extra registe = 1, the screen opens the coupon exchange sheet at once;
        // couponExchangeClick does not use its view argument, so null is accepted.
        int registe = getIntent().getIntExtra("registe", 0);
        if (registe == 1) {
            couponExchangeClick(null);
        }


        if (!(TextUtils.isEmpty(DunkinPreferences.getUserIcon(this)))) {
            // Fetches the icon by its stored value and shows the file at the returned path.
            final FileGetRequest request = new FileGetRequest(this, DunkinPreferences.getUserIcon(this));
            request.setOnFileGotListener(new OnFileGotListener() {
                @Override
                public void onFileGot(String path, Exception e) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(path);
                    ivUserView.setImageBitmap(myBitmap);
                }
            });

            request.startRequest();
        }
    }


    private OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            loadHomeData();
        }
    };

    public void loadHomeData() {
        // Detaching the listener from the previous request keeps a late reply to it from
        // overwriting the newer request's results.
        if (mGHIReq != null) {
            mGHIReq.setOnDataGotListener(null);
        }

        mGHIReq = new GetHomeItemRequest(this);
        if (lat != -360) {
            mGHIReq.setLat(lat);
            mGHIReq.setLng(lng);
        }
        // Captured so the callback checks the request it belongs to, even after a later call
        // replaces mGHIReq.
        final GetHomeItemRequest finalGhir = mGHIReq;
        mGHIReq.setOnDataGotListener(new OnDataGotListener() {
            @Override
            public void onRequestGot(IBaseResponse ibr, Exception e) {

                if (e != null) {
                    e.printStackTrace();
                }

                if (CommonDataProcess.commonProcess(finalGhir, ibr, HomeActivity.this)) {
                    return;
                }

                try {
                    GetHomeItem ghi = (GetHomeItem) ibr;
                    mMainScreenCouponAdapter.setTopCoupon(ghi.getListList());

                    // With more than two coupons the pager starts on item 1, leaving a page on
                    // each side of the current one.
                    if (ghi.getListList().size() > 2) {
                        viewPager.setCurrentItem(1);
                    }

                    // Guests stop here; points are fetched only for a logged-in user.
                    if (DunkinPreferences.getUserID(HomeActivity.this) == 0) {
                        return;
                    }


                    final GetUserPointsRequest request = new GetUserPointsRequest(HomeActivity.this);
                    request.setOnDataGotListener(new OnDataGotListener() {
                        @Override
                        public void onRequestGot(IBaseResponse ibr, Exception e) {
                            if (CommonDataProcess.commonProcess(request, ibr, HomeActivity.this)) {
                                return;
                            }

                            try {
                                GetUserPoints gup = (GetUserPoints) ibr;

                                tvUserPts.setText(gup.getPts() + " " + getString(R.string.tt_points));
                                tvPtsNext.setText(gup.getProgressText());

                                // Level 1 fills the first half of the bar, level 2 the second
                                // half, and level 3 fills it; e.g. level 2 with progress 40 gives
                                // 50 + 20 = 70. Other levels leave the banner and bar as they
                                // were.
                                if (gup.getLevel() == 1) {
                                    banner.setVisibility(View.GONE);
                                    lvPercentage.setPercentage(gup.getProgress() / 2);
                                } else if (gup.getLevel() == 2) {
                                    banner.setVisibility(View.VISIBLE);
                                    banner.setText(R.string.discountl1);
                                    lvPercentage.setPercentage(50 + gup.getProgress() / 2);
                                } else if (gup.getLevel() == 3) {
                                    banner.setVisibility(View.VISIBLE);
                                    banner.setText(R.string.discountl2);
                                    lvPercentage.setPercentage(100);
                                }

                                // A level outside 1 to 3 makes this lookup throw, and the catch
                                // leaves the icon text as it was.
                                tvViewIcon.setText(getResources().getStringArray(R.array.member_level)[gup.getLevel() - 1] + "+");

                            } catch (Exception e2) {
                            }
                        }
                    });
                    // Cached points, when present, fill the same views by the same rules as the
                    // network reply.
                    request.setOnCacheGotListener(new OnCacheGotListener() {
                        @Override
                        public void onCacheGot(IBaseResponse ibr, Exception e) {
                            // No cached points means nothing to show yet.
                            if (ibr == null) {
                                return;
                            }
                            try {
                                GetUserPoints gup = (GetUserPoints) ibr;

                                tvUserPts.setText(gup.getPts() + " " + getString(R.string.tt_points));
                                tvPtsNext.setText(gup.getProgressText());

                                if (gup.getLevel() == 1) {
                                    banner.setVisibility(View.GONE);
                                    lvPercentage.setPercentage(gup.getProgress() / 2);
                                } else if (gup.getLevel() == 2) {
                                    banner.setVisibility(View.VISIBLE);
                                    banner.setText(R.string.discountl1);
                                    lvPercentage.setPercentage(50 + gup.getProgress() / 2);
                                } else if (gup.getLevel() == 3) {
                                    banner.setVisibility(View.VISIBLE);
                                    banner.setText(R.string.discountl2);
                                    lvPercentage.setPercentage(100);
                                }

                                tvViewIcon.setText(getResources().getStringArray(R.array.member_level)[gup.getLevel() - 1] + "+");

                            } catch (Exception e2) {
                            }
                        }
                    });
                    request.startRequest();


                } catch (Exception e2) {
                }

            }
        });
        mGHIReq.startRequest();
    }

    // 再点击一次退出的状态
    private static Boolean isQuit = false;
    /**
     * One timer per screen; it runs the two-second reset of isQuit on its own thread.
     */
    private Timer timer = new Timer();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press only warns and consumes the event; a press while isQuit is still
            // true goes on to onBackPressed. For example, presses at 0 s and 1.5 s leave, while
            // presses at 0 s and 2.5 s give a second warning.
            if (!isQuit) {
                isQuit = true;
                Toast.makeText(HomeActivity.this.getBaseContext(), R.string.back_press_again, Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
                return true;
            } else {
                super.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Location updates run only while the screen is started; onStop stops them again.
        mLocClient.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocClient.stop();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            mlocation = location;
            // Each fix is saved to preferences and to the fields the next loadHomeData sends; no
            // reload starts here.
            DunkinPreferences.setPersonLatLng(HomeActivity.this, mlocation.getLatitude(), mlocation.getLongitude());
            DunkinPreferences.setCurrentCityName(HomeActivity.this, mlocation.getCity(), mlocation.getCityCode());

            lat = mlocation.getLatitude();
            lng = mlocation.getLongitude();
        }
    }

}
