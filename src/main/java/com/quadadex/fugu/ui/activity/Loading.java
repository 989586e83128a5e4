/*
 * Runs the splash screen. On Android 6.0 and newer it first asks for location permissions; it then
 * starts a version-check request and plays one of five loading GIFs chosen at random. The GIF's
 * end listener decides what follows. By default the end shows a connection-error dialog that only
 * offers exit. An empty version-check reply swaps that listener for one that calls getStart, and a
 * non-empty reply is offered as a download address in an update dialog. getStart picks the next
 * screen from stored preferences, and mad is shared by both dialogs so that only one shows at a
 * time.
 */
package com.quadadex.fugu.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.ui.activity.user.Register;
import com.quadadex.fugu.ui.dialog.MyAlertDialog;
import com.quadadex.fugu.utils.OSVersionCheck;
import com.felipecsl.gifimageview.library.GifImageView;
import com.brivevik.framework.controllers.request.StringGetRequest;
import com.brivevik.framework.ui.OnStringGotListener;
import com.brivevik.framework.utils.FrameworkConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class Loading extends BaseAppCompatActivity {
    private GifImageView gifView;
    private MyAlertDialog mad;

    {
        // An instance initializer runs before onCreate, so these framework settings are in place
        // before any request is built.
        FrameworkConfiguration.setPublish(true);
        FrameworkConfiguration.tag = "YOUR_APP_TOKEN";
    }

    /**
     * Request code passed with the location permission prompt.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        // Only fine and coarse location are checked. If both are already granted init runs at
        // once; otherwise init waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                init();
            }
        }
    }
    /**
     * Returns true when the permission is already granted or a rationale should be shown;
     * otherwise it adds the permission to the list for a batch request and returns false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        init();
        gifView.startAnimation();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_loading);
        // Before Android 6.0 permissions are granted at install, so init runs directly, and
        // onStart, which follows onCreate, then starts its GIF.
        if (OSVersionCheck.isBeforeM()) {
            init();
        } else {
            getPermissions();
        }
    }

    private void init() {
        try {
            // The installed versionCode is sent as a query parameter; the reply decides whether an
            // update is offered.
            StringGetRequest request = new StringGetRequest(this, "https://app.example/api2/Business/CheckVersion.ashx?c=1&v=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            request.setOnStringGotListener(new OnStringGotListener() {
                @Override
                public void onStringGot(String content, Exception e) {
                    // A null reply returns early and leaves in place the listener installed at the
                    // end of init, so the GIF ending shows the connection-error dialog.
                    if (content == null) {
                        return;
                    }
                    // An empty reply means no update: replacing the listener makes the end of the
                    // current GIF play lead to getStart instead of the error dialog.
                    if (TextUtils.isEmpty(content)) {
                        gifView.setAnimationListener(new GifImageView.OnAnimationStateChange() {
                            @Override
                            public void onAnimationStart(GifImageView v) {

                            }

                            @Override
                            public void onAnimationEnd(GifImageView v) {
                                v.stopAnimation();
                                getStart();
                            }
                        });
                    } else {
                        // A non-empty reply is used as the download address; the check on mad
                        // keeps a second dialog from opening over one already showing.
                        if (mad == null || !mad.isShowing()) {
                            mad = new MyAlertDialog(Loading.this);
                            mad.setTitleText(R.string.hint);
                            mad.setMessageText(R.string.new_version_found);
                            mad.addConfirmBtn(R.string.go_download, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 指定要下载的URL
                                    Uri uri = Uri.parse(content);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            });
                            mad.addCancelBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancelling lets the GIF run to its end, or play once more if
                                    // it has ended, and then continue as if no update existed.
                                    gifView.setAnimationListener(new GifImageView.OnAnimationStateChange() {
                                        @Override
                                        public void onAnimationStart(GifImageView v) {

                                        }

                                        @Override
                                        public void onAnimationEnd(GifImageView v) {
                                            v.stopAnimation();
                                            getStart();
                                        }
                                    });
                                    gifView.startAnimation();
                                }
                            });
                            mad.show();
                        }
                    }
                }
            });
            request.startRequest();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        gifView = (GifImageView) findViewById(R.id.gifImageView);
        // Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is 0 to 4. For
        // example, -7 becomes 2147483641, which leaves 1 and picks loading2.gif.
        int num = (new Random().nextInt() & Integer.MAX_VALUE) % 5;
        String dir = "";
        // Chooses the asset folder: locales without zh read from en/, and screens exactly 1080
        // pixels wide add xhdpi/. An English device 1080 pixels wide therefore reads
        // en/xhdpi/loadingN.gif.
        if (getResources().getConfiguration().locale.getLanguage().toLowerCase().indexOf("zh") == -1) {
            dir = "en/";
        }
        if (getResources().getDisplayMetrics().widthPixels == 1080) {
            dir = dir + "xhdpi/";
        }
        switch (num) {
            case 0:
                gifView.setBytes(copyImage2Data(dir + "loading1.gif"));
                break;
            case 1:
                gifView.setBytes(copyImage2Data(dir + "loading2.gif"));
                break;
            case 2:
                gifView.setBytes(copyImage2Data(dir + "loading3.gif"));
                break;
            case 3:
                gifView.setBytes(copyImage2Data(dir + "loading4.gif"));
                break;
            case 4:
                gifView.setBytes(copyImage2Data(dir + "loading5.gif"));
                break;
            default:
                break;
        }
        // This is the default end listener; unless a version-check reply replaces it first,
        // finishing the GIF shows a connection-error dialog whose only button finishes this
        // activity. The dialog is built through runOnUiThread so it is created on the main thread
        // whichever thread reports the end.
        gifView.setAnimationListener(new GifImageView.OnAnimationStateChange() {
            @Override
            public void onAnimationStart(GifImageView v) {
            }

            @Override
            public void onAnimationEnd(GifImageView v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mad == null || !mad.isShowing()) {
                            mad = new MyAlertDialog(Loading.this);
                            mad.setTitleText(R.string.hint);
                            mad.setMessageText(R.string.connent_err);
                            mad.addConfirmBtn(R.string.exit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            mad.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * A stored user id other than -1 together with a non-empty user name goes to HomeActivity,
     * clearing activities above it. Otherwise a set terms flag leads to Terms. Failing both, the
     * first run clears the first-run flag and shows Intro, and later runs show Register.
     */
    private void getStart() {
        Intent it;
        if (DunkinPreferences.getUserID(this) != -1 && !TextUtils.isEmpty(DunkinPreferences.getUserName(this))) {
            it = new Intent(this, HomeActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            if (DunkinPreferences.getAgreeTerms(this)) {
                it = new Intent(this, Terms.class);
            } else {
                if (DunkinPreferences.getFirst(this)) {
                    DunkinPreferences.setFirst(this);
                    it = new Intent(this, Intro.class);
                } else {
                    it = new Intent(this, Register.class);
                }
            }
        }
        startActivity(it);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // gifView stays null until init has run, so on Android 6.0 and newer the first onStart
        // skips this, and onRequestPermissionsResult starts the GIF instead.
        if (gifView != null) {
            gifView.startAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gifView != null) {
            gifView.stopAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gifView != null) {
            gifView.clear();
        }
    }

    /**
     * Reads an asset into memory in 8192-byte chunks until read reports no more bytes. Any
     * failure, such as a missing asset name, is printed and null is returned, and init passes that
     * null straight to setBytes.
     */
    public byte[] copyImage2Data(String strImageName) {
        try {
            InputStream in = getAssets().open(strImageName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
