package com.quadadex.fugu.data;

/**
 * A coupon as the detail sheet shows it, whether it comes from the home carousel or the coupon
 * list.
 */
public interface CouponItem {
    String getPerkId();

    String getName();

    String getContent();

    String getDescribe();

    String getInfoImg();

    String getLineId();

    long getStartTime();

    long getEndTime();
}
