/*
 * Tests the app's stored flags and favourites, the shared error check, the password parameter,
 * picture saving, and a profile edit queued while the backend is down and resent once it is back.
 * send and signIn are static because HomeJobsTest reuses them. send blocks until a request's data
 * listener fires. signIn walks the mobile-code login against BackendServer and stores what it
 * returns. Only the offline test starts a backend, so tearDown stops one only when it exists.
 */
package com.quadadex.fugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import backend.BackendServer;

import com.brivevik.framework.LocalServer;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.request.BaseRequest;
import com.brivevik.framework.controllers.request.ICachableRequest;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.GetMobileCodeRequest;
import com.quadadex.fugu.data.request.GetMobileCodeV2Request;
import com.quadadex.fugu.data.request.LoginRequest;
import com.quadadex.fugu.data.request.LoginV2Request;
import com.quadadex.fugu.data.request.SetUserInfoRequest;
import com.quadadex.fugu.data.request.WXLoginV2Request;
import com.quadadex.fugu.data.response.GetCouponImg;
import com.quadadex.fugu.data.response.GetUserQrCode;
import com.quadadex.fugu.data.response.LoginV2;
import com.quadadex.fugu.ui.CommonDataProcess;
import com.quadadex.fugu.utils.BitmapLoader;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The app's stored flags, and its profile edits through the framework's offline queue. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * A separate done flag ends the wait because the response handed to the listener may itself be
     * null.
     */
    static IBaseResponse send(BaseRequest request) throws Exception {
        IBaseResponse[] got = {null};
        boolean[] done = {false};
        request.setOnDataGotListener((response, e) -> {
            got[0] = response;
            done[0] = true;
        });
        request.startRequest();
        LocalServer.waitFor(() -> done[0]);
        return got[0];
    }

    /** Signs a member in by mobile code, as the sign-up screens do, and stores the login. */
    static int signIn(Context context, BackendServer backend, String mobile) throws Exception {
        GetMobileCodeV2Request code = new GetMobileCodeV2Request(context);
        code.setMobileNum(mobile);
        send(code);
        LoginV2Request login = new LoginV2Request(context);
        login.setMobileNum(mobile);
        login.setVerifyCode(backend.verificationCode(mobile));
        LoginV2 member = (LoginV2) send(login);
        DunkinPreferences.setAccessToken(context, member.getAccessToken());
        DunkinPreferences.setUserID(context, member.getUserId());
        DunkinPreferences.setInviteCode(context, member.getInviteCode());
        return member.getUserId();
    }

    /** Signs in a member named Lin, as Home expects one. */
    static int signInLin(Context context, BackendServer backend, String mobile) throws Exception {
        // The name is set both on the backend's user record and in local preferences.
        int id = signIn(context, backend, mobile);
        backend.user(id).name = "Lin";
        DunkinPreferences.setUserName(context, "Lin");
        return id;
    }

    @Test
    public void launchAndTermsFlagsHoldUntilSetAndOutliveTheLogin() {
        // Before anything is stored, both flags read true and the user id reads -1.
        assertTrue(DunkinPreferences.getFirst(context));
        assertTrue(DunkinPreferences.getAgreeTerms(context));
        assertEquals(-1, DunkinPreferences.getUserID(context));
        DunkinPreferences.setAgreeTerms(context);
        DunkinPreferences.setFirst(context);
        DunkinPreferences.setUserID(context, 0);
        DunkinPreferences.getFavoriteItem(context).add("L1");
        DunkinPreferences.saveFavoriteItem(context);

        // Clearing the login resets the user id to -1 and empties the favourites, but the
        // first-launch and terms flags stay false.
        DunkinPreferences.cleanLoginData(context);
        assertFalse(DunkinPreferences.getFirst(context));
        assertFalse(DunkinPreferences.getAgreeTerms(context));
        assertEquals(-1, DunkinPreferences.getUserID(context));
        assertTrue(DunkinPreferences.getFavoriteItem(context).isEmpty());
    }

    @Test
    public void commonProcessStopsOnNoAnswerAndOnErrorsAndShowsWhy() {
        CommonError error = new CommonError();
        error.setCode(102);
        error.setCodeMsg("The verification code is wrong");
        // commonProcess returns true when the caller should stop: with no response it shows the
        // connection-error toast, and with a CommonError it shows the error's own message.
        assertTrue(CommonDataProcess.commonProcess(null, null, context));
        assertEquals(context.getString(R.string.connent_err), ShadowToast.getTextOfLatestToast());
        assertTrue(CommonDataProcess.commonProcess(null, error, context));
        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
        // A normal response returns false and shows no toast, so the count stays at two.
        assertFalse(CommonDataProcess.commonProcess(null, new LoginV2(), context));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void passwordsGoAsTheirWhole32DigitDigest() throws Exception {
        // All three request types must put this same 32-character value under Password in their
        // JSON, not the plain password.
        String digest = "0102812fbd5f73aa18aa0bae2cd8f79f";
        LoginRequest guest = new LoginRequest(context);
        guest.setPassword("pass11");
        assertEquals(digest, new JSONObject(guest.getParams()).getString("Password"));
        GetMobileCodeRequest code = new GetMobileCodeRequest(context);
        code.setPassword("pass11");
        assertEquals(digest, new JSONObject(code.getParams()).getString("Password"));
        WXLoginV2Request weChat = new WXLoginV2Request(context);
        weChat.setPassword("pass11");
        assertEquals(digest, new JSONObject(weChat.getParams()).getString("Password"));
    }

    @Test
    public void aPictureSaveTellsItsOutcomeAndAnAnswerWithoutAPictureHasNone() throws Exception {
        File saved = new File(context.getFilesDir(), "qr/card.png");
        assertTrue(BitmapLoader.onSaveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), saved, Bitmap.CompressFormat.PNG));
        assertTrue(saved.length() > 0);
        // Writing bytes under a path whose parent is an ordinary file returns false rather than
        // throwing.
        assertFalse(BitmapLoader.onSaveBitmap(new byte[]{1, 2, 3}, new File(saved, "under-a-file.png").getPath()));

        // An answer with only a Code has no QR image; each getter is called twice so that a repeat
        // call must also give null.
        GetCouponImg coupon = JsonMapper.fromJson(new JSONObject("{\"Code\":100}"), GetCouponImg.class);
        assertNull(coupon.getQRImage());
        assertNull(coupon.getQRImage());
        GetUserQrCode card = JsonMapper.fromJson(new JSONObject("{\"Code\":100}"), GetUserQrCode.class);
        assertNull(card.getQRImage());
        assertNull(card.getQRImage());
    }

    @Test
    public void aProfileEditMadeOfflineIsResentWhenTheServerIsBack() throws Exception {
        backend = BackendServer.start();
        int userId = signIn(context, backend, "13800000001");
        backend.stop();

        SetUserInfoRequest edit = new SetUserInfoRequest(context);
        edit.addAction("UserName", "Lin");
        edit.addAction("City", "208,73,817");
        // With the backend stopped, the edit is answered with the UPLOADCACHED code instead of a
        // server code.
        assertEquals(NetworkUtils.UPLOADCACHED.intValue(), send(edit).getCode());

        backend.listen();
        // The queued edit comes back as a request with its actions intact; resent, it gets 100,
        // the backend holds both values and the queue is empty.
        List<ICachableRequest> queued = SetUserInfoRequest.getCacheRequest(context);
        assertEquals(1, queued.size());
        SetUserInfoRequest resent = (SetUserInfoRequest) queued.get(0);
        assertEquals("Lin", resent.getActionValue("UserName"));
        assertEquals(100, send(resent).getCode());

        assertEquals("Lin", backend.user(userId).name);
        assertEquals("208,73,817", backend.user(userId).city);
        assertTrue(SetUserInfoRequest.getCacheRequest(context).isEmpty());
    }
}
