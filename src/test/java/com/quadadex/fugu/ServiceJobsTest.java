/*
 * Drives the app through Robolectric against a local BackendServer that each test starts and signs
 * a member into, then follows a person's path from Home to stores and directions, news, invite a
 * friend, settings, the profile form, push registration and the back key. Screens are opened and
 * tapped through Host, which fails a wait after 15 s, and results are checked in the views, in
 * toasts and dialogs, in preferences and in the backend's own user record. The shared fields are
 * the backend and the member id that setUp gets by signing in; tearDown stops the backend and
 * clears the one system property a test sets.
 */
package com.quadadex.fugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendServer;

import com.brivevik.framework.utils.DataCleanManager;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetNewsInfoRequest;
import com.quadadex.fugu.data.request.GetNewsRequest;
import com.quadadex.fugu.data.request.SetUserInfoRequest;
import com.quadadex.fugu.data.response.GetNews;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.quadadex.fugu.ui.activity.store.DirectionActivity;
import com.quadadex.fugu.ui.activity.user.EditProfile;
import com.quadadex.fugu.ui.custom_view.wheel.StrericWheelAdapter;
import com.quadadex.fugu.ui.custom_view.wheel.WheelView;
import com.quadadex.fugu.wxapi.WXEntry;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Stores and directions, news, invite a friend, settings, edit profile, push and leaving Home. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * The Robolectric application, read once for each test instance, since JUnit builds a new
     * instance for every test.
     */
    private final Context context = Host.app();
    private BackendServer backend;
    /**
     * Member id from sign-in; the tests read backend.user(me) with it and compare it, as a string,
     * with the account bound for push.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        // Started before signing in, because signInLin sends its requests to this backend.
        backend = BackendServer.start();
        me = AppDataTest.signInLin(context, backend, "13300000001");
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared here because the directions test sets it to an empty string, and a property
        // outlives the test that set it.
        System.clearProperty("location.latitude");
    }

    /**
     * Two overloads because View and Dialog share no supertype with findViewById; each throws
     * ClassCastException when the id is not a TextView and NullPointerException when it is absent.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static FragmentActivity home() throws Exception {
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(Host.app(), HomeActivity.class));
        // Waits until a non-zero latitude is stored in preferences, so the screens opened from
        // Home already have the member's fix.
        Host.runUntil(() -> DunkinPreferences.getPersonLat(Host.app()) != 0);
        return home;
    }

    /** The map's view: one pin a store, then the popup of the store chosen. */
    private static ViewGroup map(FragmentActivity stores) {
        // The map lives on the first fragment page; the pins come first as children, and a popup
        // opened from one is appended after them.
        return (ViewGroup) Host.page(stores, 0).findViewById(R.id.mapf);
    }

    private static FragmentActivity stores() throws Exception {
        FragmentActivity home = home();
        Host.tap(home, R.string.menu_store);
        FragmentActivity stores = (FragmentActivity) Host.next();
        // Four children before any popup, so a popup opened from a pin becomes child index 4 in
        // the tests below.
        Host.runUntil(() -> map(stores).getChildCount() == 4);
        return stores;
    }

    @Test
    public void findingAStoreShowsItOnTheMapAndInTheList() throws Exception {
        FragmentActivity stores = stores();
        // Tapping pin 0 appends its popup as child 4.
        map(stores).getChildAt(0).performClick();
        View popup = map(stores).getChildAt(4);
        assertEquals("People's Square", text(popup, R.id.textView_name));
        assertEquals("120 Nanjing East Road, Huangpu", text(popup, R.id.textView_address));
        assertEquals("021-63510001", text(popup, R.id.textView_phone));
        assertEquals("07:00-22:00", text(popup, R.id.textView_store_hours));
        // The distance from the member's fix to this store as the popup formats it.
        assertEquals("4 m", text(popup, R.id.textView_distance));
        Host.tap(popup, context.getString(R.string.close));
        // Closing the popup removes it and leaves only the four pins.
        assertEquals(4, map(stores).getChildCount());

        ((TabHost) stores.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Row 0 is expected to be the nearest store and row 1 one 2.7 km away; Host.row waits
        // until the list has laid out each row.
        View nearest = Host.row(Host.page(stores, 1), 0);
        assertEquals("People's Square", text(nearest, R.id.textView_name));
        assertEquals("2.7 km", text(Host.row(Host.page(stores, 1), 1), R.id.textView_distance));
        nearest.findViewById(R.id.imageView_metro).performClick();
        assertTrue(nearest.findViewById(R.id.ll_metro).isShown());
        assertEquals("Line 2", text(nearest, R.id.textView_metro));
        // Idling a second of looper time lets the tap debouncing of the bindings re-enable, so the
        // next performClick is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nearest.findViewById(R.id.imageView16).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(nearest.findViewById(R.id.ll_metro).isShown());

        nearest.findViewById(R.id.imageView_call).performClick();
        // The call button asks first in a dialog; only the confirm button starts the dial intent,
        // which Robolectric records instead of launching.
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("Call 021-63510001?"));
        Host.dialog().findViewById(R.id.confirm_btn).performClick();
        Intent dial = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-63510001", dial.getDataString());

        View farther = Host.row(Host.page(stores, 1), 1);
        farther.findViewById(R.id.imageView_location).performClick();
        // The location button on a list row switches the pager back to the map tab and opens that
        // row's store popup there.
        assertEquals(0, ((ViewPager) stores.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(text(farther, R.id.textView_name), text(map(stores).getChildAt(4), R.id.textView_name));
    }

    @Test
    public void directionsGoFromTheMembersFixToTheStoreAndNeedAFix() throws Exception {
        FragmentActivity stores = stores();
        // Pin 1 is the store that the directions are checked against.
        map(stores).getChildAt(1).performClick();
        Host.tap(map(stores).getChildAt(4), context.getString(R.string.navigate));
        Activity directions = Host.next();
        assertEquals(DirectionActivity.class, directions.getClass());
        // The start point is the member's stored fix and the end point is the store; the distance
        // pattern accepts any 27xx m so the last digits of the computed value may vary.
        assertEquals(31.2392, directions.getIntent().getDoubleExtra("start_lat", 0), 0.0001);
        assertEquals(31.2416, directions.getIntent().getDoubleExtra("desti_lat", 0), 0.0001);
        assertTrue(text(directions.getWindow().getDecorView(), R.id.tv_direction).matches("From 31.23920, 121.48150 to 31.24160, 121.51020: 27\\d\\d m"));

        // With location.latitude set empty, a new stores screen is started directly, and the
        // navigate button is expected to refuse with a toast instead of opening directions.
        System.setProperty("location.latitude", "");
        FragmentActivity blind = (FragmentActivity) Host.start(new Intent(context, stores.getClass()));
        Host.runUntil(() -> map(blind).getChildCount() == 4);
        map(blind).getChildAt(0).performClick();
        Host.tap(map(blind).getChildAt(4), context.getString(R.string.navigate));
        assertEquals(context.getString(R.string.not_get_location), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingNewsMarksItReadAndTheUnreadTabDropsIt() throws Exception {
        FragmentActivity home = home();
        Host.tap(home, R.string.menu_news);
        FragmentActivity news = (FragmentActivity) Host.next();
        // Page 0 lists all news and page 1 the unread tab; both must show the item before the test
        // reads one.
        Host.runUntil(() -> Host.texts(Host.page(news, 0)).contains("Autumn menu") && Host.texts(Host.page(news, 1)).contains("Autumn menu"));
        assertTrue(Host.texts(Host.page(news, 0)).contains("New store"));

        Host.row(Host.page(news, 0), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail sheet is a DialogFragment tagged "news", found only after idling runs its
        // pending transaction.
        Dialog detail = ((DialogFragment) news.getSupportFragmentManager().findFragmentByTag("news")).getDialog();
        Host.runUntil(() -> "Autumn menu".equals(text(detail, R.id.textView_title)));
        assertEquals("Try the autumn drinks in every store from today.", text(detail, R.id.textView_detail));
        // After the detail loads, this button closes it; the unread tab is then expected to drop
        // the item while the all-news tab keeps it.
        detail.findViewById(R.id.down_btn).performClick();

        Host.runUntil(() -> !Host.texts(Host.page(news, 1)).contains("Autumn menu"));
        assertTrue(Host.texts(Host.page(news, 0)).contains("Autumn menu"));
        // Asks the backend directly with the listing type that the test names unread and a
        // 200-item page, so one page holds every item left; two remain after the one read in the
        // app.
        GetNewsRequest unread = new GetNewsRequest(context);
        unread.setType(2);
        unread.setPageSize(200);
        List<GetNews.List> left = ((GetNews) AppDataTest.send(unread)).getListList();
        assertEquals(2, left.size());

        // Fetching each item's details through the API marks it read on the backend without
        // touching the screen.
        for (GetNews.List item : left) {
            GetNewsInfoRequest read = new GetNewsInfoRequest(context);
            read.setNewsId(item.getNewsId());
            AppDataTest.send(read);
        }
        // Opening and closing a detail sheet makes the unread tab reload, which now finds nothing
        // and shows the empty hint in place of the list.
        Host.row(Host.page(news, 0), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.close(news, "news");
        Host.runUntil(() -> Host.texts(Host.page(news, 1)).contains(context.getString(R.string.no_new_hint)));
        assertFalse(Host.page(news, 1).findViewById(R.id.recyclerview).isShown());
    }

    @Test
    public void invitingAFriendSharesTheCodeThroughWeChatOrTheChooser() throws Exception {
        // A package with this name is installed so the friend and timeline buttons find the app
        // present and send through the SDK.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
        // SENT is static, so it is cleared to keep requests from earlier tests out of the counts
        // below.
        WXAPIFactory.SENT.clear();
        String code = DunkinPreferences.getInviteCode(context);
        FragmentActivity home = home();
        Dialog invite = Host.sheet(home, R.string.menu_friend, "invite");
        assertEquals(code, text(invite, R.id.invite_code));
        assertTrue(text(invite, R.id.textView_detail).contains("50 points"));

        int[] buttons = {R.id.btn_friend, R.id.btn_timeline};
        // Each pass idles first so the debounced invite button takes the tap again, then opens the
        // share dialog and taps one target: friend first, then timeline.
        for (int button : buttons) {
            shadowOf(Looper.getMainLooper()).idle();
            invite.findViewById(R.id.btn_invite).performClick();
            Host.dialog().findViewById(button).performClick();
        }
        assertEquals(2, WXAPIFactory.SENT.size());
        SendMessageToWX.Req toFriend = WXAPIFactory.SENT.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, toFriend.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.SENT.get(1).scene);
        // The shared page link carries the member's invite code as its last query value.
        assertTrue(((WXWebpageObject) toFriend.message.mediaObject).webpageUrl.endsWith("code=" + code));
        assertEquals(context.getString(R.string.invite_words, "Lin", code), toFriend.message.title);
        // Called directly, outside the invite sheet, so its request is the third one recorded.
        new WXEntry(home).sendTextVideo("Autumn menu", "New drinks", "https://app.example/autumn.mp4", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), false);
        assertEquals("Autumn menu", WXAPIFactory.SENT.get(2).message.title);

        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.btn_invite).performClick();
        // The other button bypasses the SDK and wraps a plain share intent, whose text carries the
        // code, in the system chooser.
        Host.dialog().findViewById(R.id.btn_other).performClick();
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("code=" + code));
    }

    @Test
    public void settingsCleanTheCacheSwitchPushAndShowTheTerms() throws Exception {
        FragmentActivity home = home();
        // Home's images finish downloading into the cache first
        String[] size = {""};
        // Loops until two reads 300 ms apart agree: Java evaluates size[0] on the left before the
        // argument stores the new value, so "" against "12KB" fails and keeps "12KB", and the next
        // read of "12KB" passes.
        Host.runUntil(() -> {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            return size[0].equals(size[0] = DataCleanManager.getCacheSize(context.getExternalCacheDir()));
        });
        // 2048 bytes of junk make sure the cache is not empty when the sheet opens.
        FileOutputStream junk = new FileOutputStream(new File(context.getExternalCacheDir(), "junk"));
        junk.write(new byte[2048]);
        junk.close();
        Dialog settings = Host.sheet(home, R.string.menu_setting, "setting");
        // The sheet shows the same formatted size that DataCleanManager computes.
        assertEquals(DataCleanManager.getCacheSize(context.getExternalCacheDir()), text(settings, R.id.cache_size));
        assertNotEquals("0B", text(settings, R.id.cache_size));

        settings.findViewById(R.id.setting_clean).performClick();
        // After a second of looper time the cleaning has finished: the size reads "0B" and a toast
        // confirms it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0B", text(settings, R.id.cache_size));
        assertEquals(context.getString(R.string.cache_cleaned), ShadowToast.getTextOfLatestToast());

        ImageView toggle = (ImageView) settings.findViewById(R.id.iv_switch);
        // Switching push off shows the off drawable, leaves no push token and stores the
        // preference as false.
        settings.findViewById(R.id.setting_notificate).performClick();
        assertEquals(R.drawable.toggle_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertNull(XGPushConfig.getToken(context));
        assertFalse(DunkinPreferences.getNotify(context));
        // Idle so the debounced switch takes the second tap, which turns push back on and gets a
        // token.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_notificate).performClick();
        assertEquals(R.drawable.toggle_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertNotNull(XGPushConfig.getToken(context));

        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_terms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Terms open as a fragment tagged "term" on Home, not inside the settings sheet.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("term") != null);

        // Cleaning and then closing the sheet at once still ends with exactly one more toast, so
        // the cleaning finishes after the sheet is gone.
        int toasts = ShadowToast.shownToastCount();
        settings.findViewById(R.id.setting_clean).performClick();
        Host.close(home, "setting");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    private EditProfile editProfile() throws Exception {
        FragmentActivity home = home();
        Dialog settings = Host.sheet(home, R.string.menu_setting, "setting");
        settings.findViewById(R.id.setting_myprofile).performClick();
        EditProfile form = (EditProfile) Host.next();
        // Waits for both the name and location fields, which fill only after the profile has
        // loaded.
        Host.runUntil(() -> text(form.getWindow().getDecorView(), R.id.editText).length() > 0
                && text(form.getWindow().getDecorView(), R.id.et_local).length() > 0);
        return form;
    }

    @Test
    public void editingTheProfileSavesItAndAnOfflineEditIsResentLater() throws Exception {
        // Seeded on the backend before the form opens, so the assertions below check how the form
        // displays stored values.
        backend.user(me).gender = "1";
        backend.user(me).city = "210,76,824";
        EditProfile form = editProfile();
        assertEquals("Female", text(form.getWindow().getDecorView(), R.id.et_gender));
        assertEquals("Guangdong,Shenzhen,Futian", text(form.getWindow().getDecorView(), R.id.et_local));

        ((EditText) form.findViewById(R.id.editText)).setText("Lily");
        ((View) form.findViewById(R.id.et_gender).getParent()).performClick();
        ((ListView) Host.dialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Moves the province wheel by one, lets the wheel settle, then dismisses without
        // confirming.
        form.findViewById(R.id.et_local).performClick();
        WheelView provinces = (WheelView) Host.dialog().findViewById(R.id.passw_1);
        provinces.setCurrentItem(provinces.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.dialog().dismiss();
        // Reopening shows the city wheel still on the stored city, so the dismissed change was not
        // kept.
        form.findViewById(R.id.et_local).performClick();
        WheelView cities = (WheelView) Host.dialog().findViewById(R.id.passw_2);
        assertEquals("76", ((String[]) cities.getCurrentItemValue())[0]);
        String[][] rows = ((StrericWheelAdapter) cities.getAdapter()).getStrContents();
        // Selects the row whose first value is "75": index 0 when the first row already is,
        // otherwise index 1.
        cities.setCurrentItem(rows[0][0].equals("75") ? 0 : 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming the picker is what applies the new location, later saved as 210,75,822.
        Host.dialog().findViewById(R.id.confirm_btn).performClick();
        form.findViewById(R.id.et_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) Host.dialog();
        // The month is zero-based, so month 0 and day 15 save as 1992-01-15.
        birthday.updateDate(1992, 0, 15);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening and cancelling must keep the date already chosen.
        form.findViewById(R.id.et_birthday).performClick();
        ((DatePickerDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Saving asks for confirmation with a text about editing the birthday; the form finishes
        // after the backend accepts the save.
        form.findViewById(R.id.textView18).performClick();
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(context.getString(R.string.birthday_edit)));
        Host.dialog().findViewById(R.id.confirm_btn).performClick();
        Host.runUntil(form::isFinishing);
        assertEquals("Lily", backend.user(me).name);
        assertEquals("0", backend.user(me).gender);
        assertEquals("1992-01-15", backend.user(me).birthday);
        assertEquals("210,75,822", backend.user(me).city);

        EditProfile offline = editProfile();
        // Once a birthday is saved, the form no longer lets it be edited.
        assertFalse(offline.findViewById(R.id.et_birthday).isEnabled());
        // With the backend stopped, the save still reports success and finishes, but the request
        // is cached for later.
        backend.stop();
        ((EditText) offline.findViewById(R.id.editText)).setText("Lulu");
        offline.findViewById(R.id.textView18).performClick();
        Host.runUntil(offline::isFinishing);
        assertEquals(context.getString(R.string.user_profile_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SetUserInfoRequest.getCacheRequest(context).size());

        // When the backend listens again, the next profile screen shows the cached name, resends
        // it, and the cache empties once it is accepted.
        backend.listen();
        EditProfile back = editProfile();
        assertEquals("Lulu", text(back.getWindow().getDecorView(), R.id.editText));
        Host.runUntil(() -> "Lulu".equals(backend.user(me).name) && SetUserInfoRequest.getCacheRequest(context).isEmpty());
    }

    @Test
    public void homeRegistersForPushOnlyWhenNotificationsAreOn() throws Exception {
        // With notifications off, Home gets no push token, even after a message broadcast, yet
        // still binds the member id as the push account.
        XGPushManager.unregisterPush(context);
        DunkinPreferences.setNotify(context, false);
        home();
        context.sendBroadcast(new Intent(HomeActivity.MESSAGE_RECEIVED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(XGPushConfig.getToken(context));
        assertEquals("" + me, XGPushManager.getBoundAccount());

        // With notifications on, a new Home registers and gets a token.
        DunkinPreferences.setNotify(context, true);
        home();
        assertNotNull(XGPushConfig.getToken(context));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesHome() throws Exception {
        FragmentActivity home = home();
        // The first back press only toasts; the second comes with no looper time advanced, so it
        // falls within the two seconds and finishes Home.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(context.getString(R.string.back_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
