/*
 * Wraps one private SharedPreferences file with static getters and setters, each opening the file
 * anew and writing with apply. The favourites are the one value held in memory: getFavoriteItem
 * copies the stored set into a set for each application, callers change that set, and
 * saveFavoriteItem writes a copy of it back. cleanLoginData removes the member keys listed in
 * LOGIN_DATA and drops the cached set, so the next read starts again from storage.
 */
package com.quadadex.fugu.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's stored settings and the signed-in member's data. The user id is -1 while nobody is
 * signed in and 0 for a guest.
 */
public class DunkinPreferences {
    /**
     * Name of the preferences file; renaming it loses every stored value.
     */
    private static final String NAME = "dunkin";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String ALIAS = "alias";
    private static final String INVITE_CODE = "invite_code";
    private static final String USER_ICON = "user_icon";
    private static final String NOTIFY = "notify";
    private static final String FIRST = "first";
    private static final String AGREE_TERMS = "agree_terms";
    private static final String PERSON_LAT = "person_lat";
    private static final String PERSON_LNG = "person_lng";
    private static final String CITY_NAME = "city_name";
    private static final String CITY_CODE = "city_code";
    private static final String FAVORITE_ITEM = "favorite_item";
    /**
     * The keys cleanLoginData removes, so a new member field must be listed here to be forgotten
     * at sign-out. The notify, first-launch, terms, location and city keys are not listed, so they
     * survive sign-out.
     */
    private static final String[] LOGIN_DATA = {USER_ID, USER_NAME, ACCESS_TOKEN, ALIAS, INVITE_CODE, USER_ICON, FAVORITE_ITEM};

    /** Each application's set of favourite coupon lines, as getFavoriteItem hands it out. */
    private static final Map<Context, Set<String>> favorites = new WeakHashMap<Context, Set<String>>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply writes in the background, but a read right after it already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getUserID(Context context) {
        return prefs(context).getInt(USER_ID, -1);
    }

    public static void setUserID(Context context, int userId) {
        prefs(context).edit().putInt(USER_ID, userId).apply();
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(USER_NAME, null);
    }

    public static void setUserName(Context context, String name) {
        put(context, USER_NAME, name);
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(ACCESS_TOKEN, null);
    }

    public static void setAccessToken(Context context, String token) {
        put(context, ACCESS_TOKEN, token);
    }

    public static String getAlias(Context context) {
        return prefs(context).getString(ALIAS, null);
    }

    public static void setAlias(Context context, String alias) {
        put(context, ALIAS, alias);
    }

    public static String getInviteCode(Context context) {
        return prefs(context).getString(INVITE_CODE, null);
    }

    public static void setInviteCode(Context context, String inviteCode) {
        put(context, INVITE_CODE, inviteCode);
    }

    public static String getUserIcon(Context context) {
        return prefs(context).getString(USER_ICON, null);
    }

    public static void setUserIcon(Context context, String icon) {
        put(context, USER_ICON, icon);
    }

    /** Whether push notifications are on; they are until turned off. */
    public static boolean getNotify(Context context) {
        return prefs(context).getBoolean(NOTIFY, true);
    }

    public static void setNotify(Context context, boolean notify) {
        prefs(context).edit().putBoolean(NOTIFY, notify).apply();
    }

    /** True until setFirst: the app has not yet been through its first launch. */
    public static boolean getFirst(Context context) {
        return prefs(context).getBoolean(FIRST, true);
    }

    public static void setFirst(Context context) {
        prefs(context).edit().putBoolean(FIRST, false).apply();
    }

    /** True until setAgreeTerms: the terms are still to be agreed to. */
    public static boolean getAgreeTerms(Context context) {
        return prefs(context).getBoolean(AGREE_TERMS, true);
    }

    public static void setAgreeTerms(Context context) {
        prefs(context).edit().putBoolean(AGREE_TERMS, false).apply();
    }

    /** The member's last known latitude, 0 before any fix. */
    public static double getPersonLat(Context context) {
        // Preferences hold no double, so each coordinate is stored as its raw bits in a long, and
        // setter and getters must use the same conversion. An absent key gives bits 0, which is
        // 0.0.
        return Double.longBitsToDouble(prefs(context).getLong(PERSON_LAT, 0));
    }

    public static double getPersonLng(Context context) {
        return Double.longBitsToDouble(prefs(context).getLong(PERSON_LNG, 0));
    }

    public static void setPersonLatLng(Context context, double lat, double lng) {
        // Both coordinates go into one edit, so they are stored together.
        prefs(context).edit().putLong(PERSON_LAT, Double.doubleToLongBits(lat)).putLong(PERSON_LNG, Double.doubleToLongBits(lng)).apply();
    }

    public static void setCurrentCityName(Context context, String city, String cityCode) {
        // Name and code are written in one edit, so they always change together.
        prefs(context).edit().putString(CITY_NAME, city).putString(CITY_CODE, cityCode).apply();
    }

    /**
     * The lines of the member's favourite coupons: a live set, kept by saveFavoriteItem.
     */
    public static synchronized Set<String> getFavoriteItem(Context context) {
        Context app = context.getApplicationContext();
        // Keyed by the application context, so all activities share one set and the weak map holds
        // no activity.
        Set<String> items = favorites.get(app);
        if (items == null) {
            // The set returned by getStringSet must not be modified, so it is copied, and callers
            // change the copy.
            items = new HashSet<String>(prefs(context).getStringSet(FAVORITE_ITEM, new HashSet<String>()));
            favorites.put(app, items);
        }
        return items;
    }

    public static void saveFavoriteItem(Context context) {
        // A new set is stored rather than the live one, so later changes to the live set stay out
        // of the editor.
        prefs(context).edit().putStringSet(FAVORITE_ITEM, new HashSet<String>(getFavoriteItem(context))).apply();
    }

    /**
     * Forgets the signed-in member; the app's own settings stay.
     */
    public static synchronized void cleanLoginData(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // All removals are batched in one editor and applied once.
        for (String key : LOGIN_DATA) {
            editor.remove(key);
        }
        editor.apply();
        // Drops the cached set, so the next getFavoriteItem reads the removed key and starts from
        // an empty set.
        favorites.remove(context.getApplicationContext());
    }
}
