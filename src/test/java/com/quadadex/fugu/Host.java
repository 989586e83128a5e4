package com.quadadex.fugu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the Android system does for the app here: it launches activities from intents, answers
 * permission requests as a person who allows them, and runs the main looper in step with real
 * time.
 */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper in step with real time until the condition holds, for 15 s at most. */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Launches the manifest's launcher activity, as the home screen does. */
    public static Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /**
     * Creates and shows the activity that the intent names. Each test is a new app process for the
     * app's static state: the tap debouncing of the bindings starts enabled, as in a new process
     * (a test that ended between a tap and the frame that re-enables it leaves it off).
     */
    public static Activity start(Intent intent) throws Exception {
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        if (shadowOf(Looper.getMainLooper()).isIdle()) {
            debounce.setBoolean(null, true);
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the activity that the app asked for last, or returns null when it asked for none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Waits for the app to start an activity, then starts it. */
    public static Activity nextStarted() throws Exception {
        runUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }

    /** Taps the shown view that reads the given text, as a person does. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("nothing reads " + text);
        }
        view.performClick();
    }

    public static void tap(Activity screen, int textId) {
        tap(screen.getWindow().getDecorView(), screen.getString(textId));
    }

    /** The shown view that reads the given text, or null. */
    public static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a sheet by the button that reads the given text, and returns its dialog. */
    public static Dialog sheet(FragmentActivity screen, int button, String tag) {
        tap(screen, button);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Closes the screen's sheet of the given tag, as a person does; it is gone on return. */
    public static void close(FragmentActivity screen, String tag) {
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    /** The view of a tab page of the screen. */
    public static View page(FragmentActivity screen, int tab) {
        return screen.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    /** A row of the list in the view, once the list has laid it out. */
    public static View row(View screen, int position) throws Exception {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerview);
        runUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the last toast reads text. */
    public static void toast(String text) throws Exception {
        runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the activity's permission request, if any, as a person who allows it. */
    public static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a person sees in a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The screen: the activity, its visible texts and those of a dialog above it. */
    public static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder(activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            screen.append("\n  ").append(text);
        }
        if (dialog() != null) {
            screen.append("\n  [dialog]");
            for (String text : texts(dialog().getWindow().getDecorView())) {
                screen.append("\n  ").append(text);
            }
        }
        return screen.toString();
    }
}
