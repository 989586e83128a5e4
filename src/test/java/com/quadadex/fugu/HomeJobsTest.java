/*
 * Drives the home screen, and the screens and sheets it opens, under Robolectric against
 * BackendServer. setUp starts a fresh backend for each test and signs in a named member, whose id
 * stays in me. Host starts activities, taps views by text or string id, runs the loop until a
 * condition holds and collects the texts of a view tree. Tests change the backend directly, as
 * with points, or through requests such as CouponUsedRequest. They then wait for the screens to
 * show the result and check the backend's own state through perk and countLines.
 */
package com.quadadex.fugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendServer;

import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.data.request.CouponUsedRequest;
import com.quadadex.fugu.data.request.GetPerkInfoRequest;
import com.quadadex.fugu.data.response.GetPerkInfo;
import com.quadadex.fugu.ui.activity.BarcodeActivity;
import com.quadadex.fugu.ui.activity.CouponListActivity;
import com.quadadex.fugu.ui.activity.HomeActivity;
import com.quadadex.fugu.ui.activity.ProductsActivity;
import com.quadadex.fugu.ui.adapter.HomeScreenCouponAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home, coupons, favourites, likes, exchange, member QR, points rules and products. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Context context = Host.app();
    private BackendServer backend;
    /**
     * Id of the signed-in member, used to change that member's backend record directly.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        me = AppDataTest.signInLin(context, backend, "13500000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static FragmentActivity home() throws Exception {
        return (FragmentActivity) Host.start(new Intent(Host.app(), HomeActivity.class));
    }

    /**
     * Fetches one perk's current details from the backend, such as its like count and favourite
     * flag.
     */
    private GetPerkInfo.Result perk(String perkId) throws Exception {
        GetPerkInfoRequest info = new GetPerkInfoRequest(context);
        info.setPerkId(perkId);
        return ((GetPerkInfo) AppDataTest.send(info)).getResult();
    }

    /**
     * Marks a perk as used on the backend, the way a shop would, and requires the success code
     * 100.
     */
    private void redeem(String perkId) throws Exception {
        CouponUsedRequest till = new CouponUsedRequest(context);
        till.setPerkId(perkId);
        assertEquals(100, AppDataTest.send(till).getCode());
    }

    @Test
    public void homeShowsCouponsPointsLevelAndAvatarThenTheCachedPointsFirst() throws Exception {
        backend.user(me).points = 620;
        DunkinPreferences.setUserIcon(context, "https://api.coffee-app.example/img/avatar1.png");
        FragmentActivity home = home();
        // 620 points with 880 still to collect puts the next level at 1500; the level shown is
        // Silver+.
        Host.runUntil(() -> "620 points".equals(text(home, R.id.user_pts)));
        assertEquals("Collect 880 more points for the next level", text(home, R.id.user_pts_next));
        assertEquals("Silver+", text(home, R.id.levelicon));
        assertEquals("Member", text(home, R.id.tv_l1));
        assertEquals(context.getString(R.string.discountl1), text(home, R.id.tvBanner));
        assertEquals("Lin", text(home, R.id.user_name));
        // The coupon cards load separately from the points, so the test waits again for their
        // text.
        Host.runUntil(() -> Host.texts(home.findViewById(R.id.viewpager)).contains("A free medium coffee"));
        HomeScreenCouponAdapter cards = (HomeScreenCouponAdapter) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter();
        int pages = cards.getCount();
        // Clearing the top coupon must leave the number of pages unchanged.
        cards.setTopCoupon(null);
        assertEquals(pages, cards.getCount());
        // The avatar comes from the stored icon URL and loads asynchronously, so the test waits
        // for a drawable.
        Host.runUntil(() -> ((ImageView) home.findViewById(R.id.imageView25)).getDrawable() != null);

        backend.user(me).points = 700;
        List<String> shown = new ArrayList<String>();
        // The second home is only created at first, so the watcher is in place before start and
        // resume and records every text the points view shows.
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).create();
        ((TextView) again.get().findViewById(R.id.user_pts)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        again.start().postCreate(null).resume().visible();
        Host.runUntil(() -> shown.contains("700 points"));
        // The first text is the 620 cached by the earlier visit, shown before the fresh 700
        // arrives.
        assertEquals("620 points", shown.get(0));
    }

    @Test
    public void aCouponShowsItsQrUntilTheShopRedeemsIt() throws Exception {
        FragmentActivity home = home();
        View cards = home.findViewById(R.id.viewpager);
        Host.runUntil(() -> Host.texts(cards).contains("Use"));
        // The first Use tap opens the coupon sheet, which is then closed, and time is let pass
        // before the second tap.
        Host.tap(cards, "Use");
        shadowOf(Looper.getMainLooper()).idle();
        Host.close(home, "coupon");
        long closed = System.currentTimeMillis();
        Host.runUntil(() -> System.currentTimeMillis() > closed + 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Host.tap(cards, "Use");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("coupon");
        ImageView qr = (ImageView) sheet.getDialog().findViewById(R.id.imageView_qr);
        Host.runUntil(() -> qr.getDrawable() != null);
        String title = ((TextView) sheet.getDialog().findViewById(R.id.textView_title)).getText().toString();

        // The sheet title tells which coupon is open, Welcome coffee being P100 and the other
        // P200, and that coupon is redeemed on the backend.
        redeem(title.equals("Welcome coffee") ? "P100" : "P200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the looper runs five seconds on, a dialog with the coupon-used text must appear;
        // confirming it removes the sheet and the redeemed coupon's card.
        Host.runUntil(() -> Host.dialog() != null && Host.texts(Host.dialog().getWindow().getDecorView())
                .contains(context.getString(R.string.couponused)));
        Host.dialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        Host.runUntil(() -> !Host.texts(cards).contains(title));
    }

    /**
     * Waits for the points text so home has loaded, opens My coupons from the menu and returns the
     * activity that started.
     */
    private CouponListActivity myCoupons() throws Exception {
        FragmentActivity home = home();
        Host.runUntil(() -> !text(home, R.id.user_pts).isEmpty());
        Host.tap(home, R.string.menu_my_coupon);
        return (CouponListActivity) Host.next();
    }

    @Test
    public void myCouponsListsTheCouponsRefreshesAndHintsWhenEmpty() throws Exception {
        CouponListActivity coupons = myCoupons();
        View members = coupons.findViewById(R.id.layout_swipe_refresh);
        // The first tab lists both coupons, and the favourites tab shows its empty hint while
        // nothing is starred.
        Host.runUntil(() -> Host.texts(members).contains("Welcome coffee") && Host.texts(members).contains("Donut for two"));
        ((TabHost) coupons.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Host.runUntil(() -> Host.texts(coupons.getWindow().getDecorView()).contains(context.getString(R.string.no_favorite_hint)));
        ((TabHost) coupons.findViewById(android.R.id.tabhost)).setCurrentTab(0);

        redeem("P100");
        redeem("P200");
        // The refresh listener is taken by reflection from SwipeRefreshLayout's private mListener
        // and called, just as a pull-down would call it.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(members)).onRefresh();
        // With both coupons redeemed, the list is empty and the hint is formatted with 500.
        String hint = context.getString(R.string.no_coupon_hint, "500");
        Host.runUntil(() -> Host.texts(coupons.getWindow().getDecorView()).contains(hint));
    }

    @Test
    public void likingACouponCountsItAndASecondTapTakesItBack() throws Exception {
        CouponListActivity coupons = myCoupons();
        View first = Host.row(Host.page(coupons, 0), 0);
        ImageView like = (ImageView) first.findViewById(R.id.imageView_like);
        String title = ((TextView) first.findViewById(R.id.textView_title)).getText().toString();
        String perkId = title.equals("Welcome coffee") ? "P100" : "P200";
        like.performClick();
        // One tap shows a count of 1 and the filled heart, and the backend counts one like.
        Host.runUntil(() -> "1".equals(((TextView) first.findViewById(R.id.textView_num_like)).getText().toString()));
        assertEquals(R.drawable.icon_good2, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(1, perk(perkId).getLoveCount());

        // The second tap waits for the heart to be enabled again and takes the like back to 0 on
        // screen and on the backend.
        Host.runUntil(like::isEnabled);
        like.performClick();
        Host.runUntil(() -> "0".equals(((TextView) first.findViewById(R.id.textView_num_like)).getText().toString()));
        assertEquals(0, perk(perkId).getLoveCount());

        // the row is bound to the other coupon before the answers to a like and a star arrive
        RecyclerView rows = (RecyclerView) Host.page(coupons, 0).findViewById(R.id.recyclerview);
        RecyclerView.ViewHolder row = rows.getChildViewHolder(Host.row(Host.page(coupons, 0), 0));
        ImageView heart = (ImageView) row.itemView.findViewById(R.id.imageView_like);
        ImageView star = (ImageView) row.itemView.findViewById(R.id.imageView_favorite);
        TextView count = (TextView) row.itemView.findViewById(R.id.textView_num_like);
        Host.runUntil(heart::isEnabled);
        // Both requests start for the coupon at position 0, then the holder is bound to position 1
        // before either answer arrives.
        heart.performClick();
        star.performClick();
        rows.getAdapter().bindViewHolder(row, 1);
        Host.runUntil(() -> heart.isEnabled() && star.isEnabled());
        // After the answers, the rebound row still shows position 1's values; bound back to 0 it
        // shows a count of 1 and the starred icon, so each answer updated the coupon it was sent
        // for.
        assertEquals("0", count.getText().toString());
        assertEquals(R.drawable.icon_fav, shadowOf(star.getDrawable()).getCreatedFromResId());
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("1", count.getText().toString());
        assertEquals(R.drawable.icon_collection2, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouritesListTheStarredCouponsAndDeleteRemovesThatRow() throws Exception {
        CouponListActivity coupons = myCoupons();
        List<String> titles = new ArrayList<String>();
        // Stars both coupons, waiting for each star to be enabled again before moving to the next
        // row.
        for (int i = 0; i < 2; i++) {
            View row = Host.row(Host.page(coupons, 0), i);
            titles.add(((TextView) row.findViewById(R.id.textView_title)).getText().toString());
            row.findViewById(R.id.imageView_favorite).performClick();
            Host.runUntil(() -> row.findViewById(R.id.imageView_favorite).isEnabled());
        }
        // Both stars are stored as local favourites, and the backend flags P100 as a favourite.
        assertEquals(2, DunkinPreferences.getFavoriteItem(context).size());
        assertTrue(perk("P100").getFavoriteFlag());

        ((TabHost) coupons.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        SwipeMenuLayout second = (SwipeMenuLayout) Host.row(Host.page(coupons, 1), 1);
        // the swipe: the menu slides open as the frames after it are drawn
        second.smoothOpenRightMenu(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        second.computeScroll();
        ((View) Host.find(second, context.getString(R.string.delete)).getParent()).performClick();
        // Deleting the second favourite leaves one, and the remaining row is the first coupon that
        // was starred.
        Host.runUntil(() -> DunkinPreferences.getFavoriteItem(context).size() == 1);
        View list = Host.row(Host.page(coupons, 1), 0);
        assertEquals(titles.get(0), ((TextView) list.findViewById(R.id.textView_title)).getText().toString());
    }

    @Test
    public void exchangingACodeAddsItsCouponToHome() throws Exception {
        FragmentActivity home = home();
        Dialog sheet = Host.sheet(home, R.string.menu_exchange, "exchange");
        View exchange = sheet.findViewById(R.id.btn_download_coupon);
        // The exchange button stays disabled until a code is typed.
        assertFalse(exchange.isEnabled());
        ((EditText) sheet.findViewById(R.id.editText)).setText("latte2024");
        assertTrue(exchange.isEnabled());
        exchange.performClick();
        Host.toast(context.getString(R.string.exchange_success));
        ViewPager cards = (ViewPager) home.findViewById(R.id.viewpager);
        // Home then holds five cards; the pager is stepped through every page because it keeps
        // only the pages near the current one as views.
        Host.runUntil(() -> cards.getAdapter().getCount() == 5);
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            cards.setCurrentItem(i);
            seen.addAll(Host.texts(cards));
        }
        assertTrue(seen.contains("Medium latte for the price of a small"));

        // Entering the same code a second time is refused with the used-code toast.
        Dialog again = Host.sheet(home, R.string.menu_exchange, "exchange");
        ((EditText) again.findViewById(R.id.editText)).setText("latte2024");
        again.findViewById(R.id.btn_download_coupon).performClick();
        Host.toast("The coupon code has been used");

        // The scan button starts BarcodeActivity for a result; returning RESULT_OK with a
        // SCAN_RESULT extra exchanges that code as if it had been scanned.
        again.findViewById(R.id.btn_scan_qr).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "MOCHA2024"));
        Host.toast(context.getString(R.string.exchange_success));
        // After both exchanges, the backend lists four perks.
        assertEquals(4, countLines());
    }

    /**
     * Counts the perks the backend lists, asking for a page size of 200 so that they come in one
     * page.
     */
    private int countLines() throws Exception {
        com.quadadex.fugu.data.request.GetPerksRequest perks = new com.quadadex.fugu.data.request.GetPerksRequest(context);
        perks.setPageSize(200);
        return ((com.quadadex.fugu.data.response.GetPerks) AppDataTest.send(perks)).getListList().size();
    }

    @Test
    public void theMemberCardShowsTheQrAndItsTerms() throws Exception {
        FragmentActivity home = home();
        Dialog card = Host.sheet(home, R.string.menu_member_card, "memberqr");
        Host.runUntil(() -> ((ImageView) card.findViewById(R.id.imageView_qr)).getDrawable() != null);
        assertEquals("Show this code at the till to collect points", ((TextView) card.findViewById(R.id.textView_content)).getText().toString());
        // Tapping the terms link adds a fragment tagged term.
        card.findViewById(R.id.textView_tc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("term") != null);
    }

    @Test
    public void thePointsRulesShowFourPagesWithTheirHeadImage() throws Exception {
        FragmentActivity home = home();
        Dialog rules = Host.sheet(home, R.string.menu_points, "point_review");
        ViewPager pages = (ViewPager) rules.findViewById(R.id.viewpager);
        // The points rules have four pages, and the third, at index 2, shows the l2kv head image.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        ImageView head = (ImageView) rules.findViewById(R.id.imageView_head);
        assertEquals(R.drawable.l2kv, shadowOf(head.getDrawable()).getCreatedFromResId());
        rules.findViewById(R.id.down_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Once the sheet is dismissed with the down button, tapping the level icon on home opens
        // the same rules sheet again.
        home.findViewById(R.id.levelicon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("point_review")).getDialog().isShowing());
    }

    @Test
    public void productsOpenFromHomeAndBackReturns() throws Exception {
        FragmentActivity home = home();
        Host.tap(home, R.string.menu_food);
        Activity products = Host.next();
        assertEquals(ProductsActivity.class, products.getClass());
        // Back finishes only the products screen, and home stays open.
        products.findViewById(R.id.back).performClick();
        assertTrue(products.isFinishing());
        assertFalse(home.isFinishing());
    }
}
