/*
 * Connects a HomeActivity to its inflated layout. The constructor finds each required view under
 * source and stores it in the target's fields. It also attaches debounced click listeners that
 * forward to the target's handler methods, and keeps every clickable view in a private field so
 * that unbind can detach its listener later. unbind runs once, after the constructor has finished.
 * It clears the target's view fields, detaches each listener and drops the target, and a second
 * call throws IllegalStateException. Subclasses that override unbind must call this version, as
 * @CallSuper marks.
 */
package com.quadadex.fugu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.custom_view.LevelPercetage;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a
   * repeated call.
   */
  protected T target;

  /**
   * Each of these private View fields holds one clickable view so that unbind can remove the
   * listener the constructor gave it; only the level icon is also exposed to the target as a
   * field.
   */
  private View viewLevelIcon;

  private View viewMemberQr;

  private View viewMyCoupon;

  private View viewSetting;

  private View viewCouponExchange;

  private View viewFoodIntro;

  private View viewNews;

  private View viewFriend;

  private View viewLocation;

  private View viewPointReview;

  private View viewReg;

  /**
   * Must run on the UI thread. Each findRequired call throws if the id is absent under source, and
   * the typed variants also throw if the view has another class; the quoted text names the field
   * or method in that error. Because lookups run in order, a missing view stops binding with the
   * earlier fields already set.
   */
  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference, reused for each view that needs a listener so it can be both cast and
    // stored.
    View view;
    target.ivUserView = Utils.findRequiredViewAsType(source, R.id.imageView25, "field 'ivUserView'", ImageView.class);
    target.regiHint = Utils.findRequiredView(source, R.id.register_hint, "field 'regiHint'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPts = Utils.findRequiredViewAsType(source, R.id.user_pts, "field 'tvUserPts'", TextView.class);
    target.tvPtsNext = Utils.findRequiredViewAsType(source, R.id.user_pts_next, "field 'tvPtsNext'", TextView.class);
    // The level icon is both a field and a click target. It is looked up once, cast for the field,
    // and kept so its listener can be removed. Its handler is levelIconClick, which is separate
    // from the pointReviewClick bound to btn_point_review.
    view = Utils.findRequiredView(source, R.id.levelicon, "field 'tvViewIcon' and method 'levelIconClick'");
    target.tvViewIcon = Utils.castView(view, R.id.levelicon, "field 'tvViewIcon'", TextView.class);
    viewLevelIcon = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // levelIconClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelIconClick(p0);
      }
    });
    target.lvPercentage = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'lvPercentage'", LevelPercetage.class);
    target.tvL1 = Utils.findRequiredViewAsType(source, R.id.tv_l1, "field 'tvL1'", TextView.class);
    target.tvL2 = Utils.findRequiredViewAsType(source, R.id.tv_l2, "field 'tvL2'", TextView.class);
    target.tvL3 = Utils.findRequiredViewAsType(source, R.id.tv_l3, "field 'tvL3'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.tvBanner, "field 'banner'", TextView.class);
    target.cardInfo = Utils.findRequiredView(source, R.id.card_info, "field 'cardInfo'");
    // From here on, views are bound only for clicks: the target gets no field for them, just its
    // handler method called with the clicked view.
    view = Utils.findRequiredView(source, R.id.memberqr_btn, "method 'memberqrClick'");
    viewMemberQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberqrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_coupon, "method 'myCouponClick'");
    viewMyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCouponClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'settingClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_coupon_exchange, "method 'couponExchangeClick'");
    viewCouponExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponExchangeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_food_intro, "method 'productClick'");
    viewFoodIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.productClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_news, "method 'inboxClick'");
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inboxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_friend, "method 'inviteFriendClick'");
    viewFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriendClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "method 'findStoreClick'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findStoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_point_review, "method 'pointReviewClick'");
    viewPointReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pointReviewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "method 'onRegClick'");
    viewReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegClick(p0);
      }
    });
  }

  /**
   * Expects the constructor to have completed, since every listener field must be non-null when
   * its setOnClickListener call is reached below.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserView = null;
    target.regiHint = null;
    target.viewPager = null;
    target.tvUserName = null;
    target.tvUserPts = null;
    target.tvPtsNext = null;
    target.tvViewIcon = null;
    target.lvPercentage = null;
    target.tvL1 = null;
    target.tvL2 = null;
    target.tvL3 = null;
    target.banner = null;
    target.cardInfo = null;

    // Removing each listener releases the anonymous class that captured target, so these views no
    // longer reference the activity.
    viewLevelIcon.setOnClickListener(null);
    viewLevelIcon = null;
    viewMemberQr.setOnClickListener(null);
    viewMemberQr = null;
    viewMyCoupon.setOnClickListener(null);
    viewMyCoupon = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewCouponExchange.setOnClickListener(null);
    viewCouponExchange = null;
    viewFoodIntro.setOnClickListener(null);
    viewFoodIntro = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
    viewFriend.setOnClickListener(null);
    viewFriend = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewPointReview.setOnClickListener(null);
    viewPointReview = null;
    viewReg.setOnClickListener(null);
    viewReg = null;

    // Clearing target last is what makes any later unbind call fail the check at the top.
    this.target = null;
  }
}
