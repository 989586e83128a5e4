/*
 * Drives the app's first-run and sign-in screens under Robolectric against an in-process HTTPS
 * backend that setUp starts fresh and tearDown stops, so user ids in each test count from 1. Tests
 * reach a screen through Start.splashToFirstScreen, which launches the app and waits for the
 * splash to route, or by starting an activity through Host. They then act on views by id or string
 * resource and check the next started activity, toasts and DunkinPreferences. The backend is also
 * the oracle: verification codes, saved profiles and open ids are read back from it. Its users are
 * edited in place to steer the next sign-in.
 */
package com.quadadex.fugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetMobileCodeV2Request;
import com.quadadex.fugu.data.request.GetUserPointsRequest;
import com.quadadex.fugu.ui.activity.user.RegisterStart;
import com.quadadex.fugu.wxapi.WXEntryActivity;
import com.quadadex.fugu.wxapi.WXRequstURL;
import com.quadadex.fugu.wxapi.request.WXRefreshTokenRequest;
import com.quadadex.fugu.wxapi.response.WXRefreshToken;
import com.quadadex.fugu.ui.activity.user.EnterRegisterCode;
import com.quadadex.fugu.ui.activity.user.RegisterComplete;
import com.quadadex.fugu.ui.custom_view.wheel.StrericWheelAdapter;
import com.quadadex.fugu.ui.custom_view.wheel.WheelView;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.quadadex.fugu.ui.activity.Intro;
import com.quadadex.fugu.ui.activity.Loading;
import com.quadadex.fugu.ui.activity.Terms;
import com.quadadex.fugu.ui.activity.user.Register;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Splash, terms, intro, sign-up by mobile code, profile completion, WeChat, guest and log out. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {
    private final Context context = Host.app();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // A new server per test has empty in-memory state, so the first member signed up in a test
        // gets id 1, which several assertions rely on.
        backend = BackendServer.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static TextView text(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    @Test
    public void theSplashRoutesByWhatIsStored() throws Exception {
        DunkinPreferences.setAgreeTerms(context);
        // The same call twice routes differently: after agreeing to the terms, the first launch
        // shows the intro and the next one goes to Register, so these two lines must stay in this
        // order.
        assertEquals(Intro.class, Start.splashToFirstScreen().getClass());
        assertEquals(Register.class, Start.splashToFirstScreen().getClass());
        // A stored user id together with a name sends the splash straight to home.
        DunkinPreferences.setUserID(context, 3);
        DunkinPreferences.setUserName(context, "Lin");
        assertEquals(HomeActivity.class, Start.splashToFirstScreen().getClass());
    }

    /** Launches the app while the server names a newer version, until the splash offers it. */
    private Activity splashOfferingANewerVersion() throws Exception {
        // CheckVersion.ashx now answers with this url instead of an empty body.
        backend.setNewerVersion("https://app.example/download/fugu.apk");
        Activity splash = Host.launch();
        Host.allowPermissions(splash);
        // Waits for the dialog rather than for the splash to finish, so callers get the splash
        // with the offer still open.
        Host.runUntil(() -> Host.dialog() != null);
        return splash;
    }

    @Test
    public void theSplashOffersANewerVersionAndGoesOnWhenCancelled() throws Exception {
        Activity splash = splashOfferingANewerVersion();
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(context.getString(R.string.new_version_found)));

        Host.dialog().findViewById(R.id.confirm_btn).performClick();
        Intent download = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("https://app.example/download/fugu.apk", download.getDataString());
        // The offer can still be cancelled after confirming, and cancelling lets the splash finish
        // and route on; this test stores no preferences and expects Terms.
        Host.dialog().findViewById(R.id.canel_btn).performClick();
        Host.runUntil(splash::isFinishing);
        assertEquals(Terms.class, Host.next().getClass());
    }

    @Test
    public void cancellingTheNewVersionAfterTheAnimationGoesOn() throws Exception {
        Activity splash = splashOfferingANewerVersion();
        // Runs the main looper until more than 3000 ms of uptime have passed since the offer
        // appeared, so the cancel comes after the splash animation, while the test above cancels
        // without waiting.
        long shown = SystemClock.uptimeMillis();
        Host.runUntil(() -> SystemClock.uptimeMillis() > shown + 3000);
        Host.dialog().findViewById(R.id.canel_btn).performClick();
        Host.runUntil(splash::isFinishing);
        assertEquals(Terms.class, Host.next().getClass());
    }

    @Test
    public void withoutTheServerTheSplashOffersExit() throws Exception {
        // With the server stopped, splashToFirstScreen gets back the Loading screen itself, held
        // open by its connection error dialog, rather than a next screen.
        backend.stop();
        Activity splash = Start.splashToFirstScreen();
        assertEquals(Loading.class, splash.getClass());
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(context.getString(R.string.connent_err)));
        Host.dialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(splash.isFinishing());
        // Listens again with the same state, so tearDown() has a running server to stop.
        backend.listen();
    }

    @Test
    public void agreeingToTheTermsLeadsToTheIntro() throws Exception {
        Activity terms = Start.splashToFirstScreen();
        TextView next = text(terms, R.id.textView4);
        assertFalse(next.isEnabled());
        ((CheckBox) terms.findViewById(R.id.checkBox)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();

        assertFalse(DunkinPreferences.getAgreeTerms(context));
        assertEquals(Intro.class, Host.next().getClass());
    }

    @Test
    public void theIntroShowsFourPagesThenOpensRegister() throws Exception {
        Activity intro = Host.start(new Intent(context, Intro.class));
        ViewPager pages = (ViewPager) intro.findViewById(R.id.viewpager);
        // Four pages: the button reads skip at first and go on the last page, index 3.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(context.getString(R.string.skip), text(intro, R.id.textView4).getText().toString());
        pages.setCurrentItem(3);
        assertEquals(context.getString(R.string.go), text(intro, R.id.textView4).getText().toString());
        text(intro, R.id.textView4).performClick();
        assertEquals(Register.class, Host.next().getClass());
    }

    @Test
    public void signingUpByMobileCodeLeadsANewMemberToCompleteTheProfile() throws Exception {
        Activity register = Host.start(new Intent(context, Register.class));
        Host.tap(register, R.string.register_mobile);
        Activity start = Host.next();
        EditText mobile = (EditText) start.findViewById(R.id.editText);
        // Seven digits are refused with mobile_err; the eleven-digit number after it is accepted.
        mobile.setText("1381234");
        Host.tap(start, R.string.next);
        Host.toast(context.getString(R.string.mobile_err));
        mobile.setText("13812345678");
        Host.tap(start, R.string.next);

        Activity enter = Host.nextStarted();
        TextView resend = text(enter, R.id.textView22);
        // The resend link stays disabled through a 60 s countdown; idling the main looper for 60 s
        // of virtual time enables it.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        // Keeps the first code; each resend stores a new code for the number in the backend,
        // replacing this one, so it serves below as a stale code.
        String first = backend.verificationCode("13812345678");
        int toasts = ShadowToast.shownToastCount();
        resend.performClick();
        resend.performClick();
        // Two taps, then the test waits for two more toasts; the latest carries the backend's
        // CodeMsg for a resend.
        Host.runUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("A new code has been sent", ShadowToast.getTextOfLatestToast());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(context.getString(R.string.resend_verifiy_code), resend.getText().toString());

        EditText code = (EditText) enter.findViewById(R.id.editText);
        code.setText("123");
        Host.tap(enter, R.string.next);
        Host.toast(context.getString(R.string.verify_err));
        // The resend replaced the first code, so the backend's login answers 102 with this
        // message.
        code.setText(first);
        Host.tap(enter, R.string.next);
        Host.toast("The verification code is wrong or has been used");
        // The current code signs in; as the first member of a fresh backend the user gets id 1
        // and, having no name yet, is sent to complete the profile.
        code.setText(backend.verificationCode("13812345678"));
        Host.tap(enter, R.string.next);
        assertEquals(RegisterComplete.class, Host.nextStarted().getClass());
        assertEquals(1, DunkinPreferences.getUserID(context));

        // A name on the backend user changes where the next sign-in goes; a fresh code is
        // requested because a successful login removes the used one.
        backend.user(1).name = "Lin";
        Activity again = Host.start(new Intent(context, EnterRegisterCode.class).putExtra("mobile", "13812345678"));
        AppDataTest.send(codeRequest("13812345678"));
        ((EditText) again.findViewById(R.id.editText)).setText(backend.verificationCode("13812345678"));
        Host.tap(again, R.string.next);
        assertEquals(HomeActivity.class, Host.nextStarted().getClass());
        assertEquals("Lin", DunkinPreferences.getUserName(context));
    }

    /**
     * Builds a code request with only the mobile number set, so sending it makes the backend issue
     * a new code for that number.
     */
    private GetMobileCodeV2Request codeRequest(String mobile) {
        GetMobileCodeV2Request request = new GetMobileCodeV2Request(context);
        request.setMobileNum(mobile);
        return request;
    }

    @Test
    public void completingTheProfileSavesItAndOpensHomeWithTheExchangeSheet() throws Exception {
        // Two members sign up: the first, id 1, gets invite code INV1001 from the backend ("INV"
        // plus 1000 plus the id); the second is the one whose profile is completed here.
        AppDataTest.signIn(context, backend, "13900000001");
        String friendsCode = backend.user(1).inviteCode;
        int me = AppDataTest.signIn(context, backend, "13900000002");
        Activity form = Host.start(new Intent(context, RegisterComplete.class));
        Host.tap(form, R.string.submit);
        Host.toast(context.getString(R.string.username_err));

        ((EditText) form.findViewById(R.id.editText)).setText("Lin");
        form.findViewById(R.id.editText3).performClick();
        ListView genders = (ListView) Host.dialog().findViewById(R.id.listview);
        // Position 1 in the gender list is saved as "1".
        genders.performItemClick(null, 1, 1);
        form.findViewById(R.id.editText4).performClick();
        DatePickerDialog birthday = (DatePickerDialog) Host.dialog();
        // DatePicker months count from 0, so month 4 is May and the saved birthday is 1990-05-20.
        birthday.updateDate(1990, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> ((EditText) form.findViewById(R.id.editText5)).getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the picker again and cancelling leaves the chosen birthday, which the saved
        // value below checks.
        form.findViewById(R.id.editText4).performClick();
        ((DatePickerDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        form.findViewById(R.id.editText5).performClick();
        WheelView provinces = (WheelView) Host.dialog().findViewById(R.id.passw_1);
        String[][] rows = ((StrericWheelAdapter) provinces.getAdapter()).getStrContents();
        // Selects the row whose first column is "209"; with no break the last match wins, and the
        // saved city then begins with "209,74,".
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0].equals("209")) {
                provinces.setCurrentItem(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.dialog().findViewById(R.id.confirm_btn).performClick();
        ((EditText) form.findViewById(R.id.editText_invite)).setText(friendsCode);
        Host.tap(form, R.string.submit);

        assertEquals(Register.class, Host.nextStarted().getClass());
        Activity home = Host.nextStarted();
        assertEquals(HomeActivity.class, home.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("exchange") != null);
        BackendServer.User saved = backend.user(me);
        assertEquals("Lin", saved.name);
        assertEquals("1", saved.gender);
        assertEquals("1990-05-20", saved.birthday);
        assertTrue(saved.city.startsWith("209,74,"));
        assertTrue(saved.usedInvite);
        assertEquals(31.2392, DunkinPreferences.getPersonLat(context), 0.001);
    }

    private void weChatLogin() throws Exception {
        Activity register = Host.start(new Intent(context, Register.class));
        Host.tap(register, R.string.register_wechat);
        assertEquals(WXEntryActivity.class, Host.nextStarted().getClass());
    }

    @Test
    public void weChatLoginBindsAMobileOnceThenSignsIn() throws Exception {
        Activity register = Host.start(new Intent(context, Register.class));
        Host.tap(register, R.string.register_wechat);
        // With no package named com.tencent.mm installed the app answers need_other_app;
        // installing one in the package manager lets the later attempts go on.
        Host.toast(context.getString(R.string.need_other_app));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);

        weChatLogin();
        Activity bind = Host.nextStarted();
        assertEquals(RegisterStart.class, bind.getClass());
        assertEquals(context.getString(R.string.bindmobile), text(bind, R.id.tv_title).getText().toString());
        ((EditText) bind.findViewById(R.id.editText)).setText("13712345678");
        Host.tap(bind, R.string.next);
        Activity enter = Host.nextStarted();
        ((EditText) enter.findViewById(R.id.editText)).setText(backend.verificationCode("13712345678"));
        Host.tap(enter, R.string.next);
        Activity form = Host.nextStarted();
        assertEquals(RegisterComplete.class, form.getClass());
        // The backend takes the open id o_wxuser and the nickname wxuser from the same account
        // part of the OAuth code, and the form shows that nickname.
        assertEquals("wxuser", ((EditText) form.findViewById(R.id.editText)).getText().toString());
        assertEquals("o_wxuser", backend.user(1).openid);

        // Once bound, a WeChat login still goes to the profile form while the backend user has no
        // name, and to home once it has one.
        weChatLogin();
        assertEquals(RegisterComplete.class, Host.nextStarted().getClass());
        backend.user(1).name = "Lin";
        weChatLogin();
        assertEquals(HomeActivity.class, Host.nextStarted().getClass());
        assertEquals(1, DunkinPreferences.getUserID(context));
        // A one-element array lets the lambda hand the response out; the backend maps the refresh
        // token back to the open id it was issued for.
        WXRefreshToken[] refreshed = {null};
        WXRefreshTokenRequest refresh = new WXRefreshTokenRequest(context, WXRequstURL.REFRESH_TOKEN);
        refresh.setOnDataGotListener((response, e) -> refreshed[0] = (WXRefreshToken) response);
        refresh.startRequest();
        Host.runUntil(() -> refreshed[0] != null);
        assertEquals("o_wxuser", refreshed[0].getOpenId());
    }

    @Test
    public void aGuestSeesTheGuestHomeAndCanGoToRegister() throws Exception {
        Activity register = Host.start(new Intent(context, Register.class));
        // The guest gets user id 0; home shows the register hint and hides the card.
        Host.tap(register, R.string.maybe_later);
        Activity home = Host.nextStarted();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(0, DunkinPreferences.getUserID(context));
        assertTrue(home.findViewById(R.id.register_hint).isShown());
        assertFalse(home.findViewById(R.id.card_info).isShown());
        // For user id 0 the backend's home list holds every seeded perk with a Register button, so
        // the test waits until that text appears in the pager.
        Host.runUntil(() -> Host.texts(home.findViewById(R.id.viewpager)).contains("Register"));

        // Register on a guest card finishes home and stores -1 as the user id.
        Host.tap(home.findViewById(R.id.viewpager), "Register");
        assertEquals(Register.class, Host.next().getClass());
        assertEquals(-1, DunkinPreferences.getUserID(context));
        assertTrue(home.isFinishing());

        DunkinPreferences.setUserID(context, 0);
        Activity again = Host.start(new Intent(context, HomeActivity.class));
        Host.tap(again, R.string.go_register);
        assertEquals(Register.class, Host.next().getClass());
        assertEquals(-1, DunkinPreferences.getUserID(context));
    }

    @Test
    public void loggingOutEndsTheTokenAndReturnsToRegister() throws Exception {
        int me = AppDataTest.signIn(context, backend, "13600000001");
        String token = DunkinPreferences.getAccessToken(context);
        DunkinPreferences.setUserName(context, "Lin");
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(context, HomeActivity.class));
        Host.tap(home, R.string.menu_setting);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("setting")).getDialog();
        Host.tap(settings.getWindow().getDecorView(), context.getString(R.string.logout));
        Host.close(home, "setting");

        assertEquals(Register.class, Host.nextStarted().getClass());
        assertEquals(-1, DunkinPreferences.getUserID(context));
        assertNull(DunkinPreferences.getAccessToken(context));
        // Restoring the old token and id on the phone shows that the backend dropped the token:
        // LoginOut removed it from the backend's map, so a signed-in request answers 103.
        DunkinPreferences.setAccessToken(context, token);
        DunkinPreferences.setUserID(context, me);
        assertEquals(103, AppDataTest.send(new GetUserPointsRequest(context)).getCode());
    }
}
