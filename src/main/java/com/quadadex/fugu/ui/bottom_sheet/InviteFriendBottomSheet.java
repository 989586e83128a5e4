/*
 * Shows a bottom sheet with the user's invite code and a button that shares an invitation built
 * from the stored user name and invite code. onCreateView sizes the sheet to the screen, picks a
 * layout, binds views and fills in the code and hint. The invite button opens a ShareDialog whose
 * listener posts to the WeChat timeline or to a friend, or hands an image and text to the system
 * share chooser through sendMultiple. Every share picks the Chinese or English invite page from
 * the current language.
 */
package com.quadadex.fugu.ui.bottom_sheet;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadadex.fugu.R;
import com.quadadex.fugu.data.DunkinPreferences;
import com.quadadex.fugu.ui.dialog.ShareDialog;
import com.quadadex.fugu.utils.Location;
import com.quadadex.fugu.utils.SizeToPixel;
import com.quadadex.fugu.wxapi.WXEntry;

public class InviteFriendBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.invite_code)
    TextView tv_invite_code;

    @BindView(R.id.textView_detail)
    TextView tv_invite_hint;

    /**
     * Created on the first WeChat share that passes the install check and reused for later ones.
     */
    private WXEntry wxentry;

    @OnClick(R.id.down_btn)
    void onDownClick(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_invite)
    public void onInviteClick(View view) {
        ShareDialog shareDialog = new ShareDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is compared with view ids, so it carries the id of the pressed button, not
                // a list index.
                if (which == R.id.btn_timeline) {
                    // If WeChat is not installed, only a toast is shown and nothing is
                    // sent.
                    if(!new WXEntry(getActivity()).isWXInstalled()){
                        Toast.makeText(getActivity(), R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (wxentry == null) {
                        wxentry = new WXEntry(getActivity());
                    }
                    // A lowercased language of "zh" selects the Chinese page and anything else the
                    // English one; the user name is URI-encoded in the link but the invite code is
                    // appended as is.
                    if(Location.getLanguage().toLowerCase().equals("zh")){
                        wxentry.sendTextURL(getString(R.string.invite_words,
                                DunkinPreferences.getUserName(getActivity()),DunkinPreferences.getInviteCode(getActivity()))
                                ,"http://invite.example/wx/appDown_new/invite_friend.html?name="+Uri.encode(DunkinPreferences.getUserName(getActivity()))+"&code="+DunkinPreferences.getInviteCode(getActivity()), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),true);
                    }else {
                        wxentry.sendTextURL(getString(R.string.invite_words,
                                DunkinPreferences.getUserName(getActivity()),DunkinPreferences.getInviteCode(getActivity()))
                                ,"http://invite.example/wx/appDown_new/invite_friend_en.html?name="+Uri.encode(DunkinPreferences.getUserName(getActivity()))+"&code="+DunkinPreferences.getInviteCode(getActivity()), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),true);
                    }
                } else if (which == R.id.btn_friend) {
                    // The friend branch matches the timeline branch except that sendTextURL gets
                    // false as its last argument instead of true.
                    if(!new WXEntry(getActivity()).isWXInstalled()){
                        Toast.makeText(getActivity(), R.string.wechat_not_installed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (wxentry == null) {
                        wxentry = new WXEntry(getActivity());
                    }
                    if(Location.getLanguage().toLowerCase().equals("zh")){
                        wxentry.sendTextURL(getString(R.string.invite_words,
                                DunkinPreferences.getUserName(getActivity()),DunkinPreferences.getInviteCode(getActivity()))
                                ,"http://invite.example/wx/appDown_new/invite_friend.html?name="+Uri.encode(DunkinPreferences.getUserName(getActivity()))+"&code="+DunkinPreferences.getInviteCode(getActivity()), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),false);
                    }else {
                        wxentry.sendTextURL(getString(R.string.invite_words,
                                DunkinPreferences.getUserName(getActivity()),DunkinPreferences.getInviteCode(getActivity()))
                                ,"http://invite.example/wx/appDown_new/invite_friend_en.html?name="+Uri.encode(DunkinPreferences.getUserName(getActivity()))+"&code="+DunkinPreferences.getInviteCode(getActivity()), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),false);
                    }
                } else if (which == R.id.btn_other) {
                    Resources resources = getResources();
                    Uri uri = Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                    resources.getResourcePackageName(R.mipmap.ic_launcher) + '/' +
                                    resources.getResourceTypeName(R.mipmap.ic_launcher) + '/' +
                                    resources.getResourceEntryName(R.mipmap.ic_launcher));
                    sendMultiple(uri);
                }
            }
        });
        shareDialog.show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ratio is the usable height (screen height minus navigation and status bars) over the
        // width; for a 1080x1920 screen with 126 px and 63 px bars it is 1731 / 1080 ≈ 1.60.
        float ratio = getResources().getDisplayMetrics().heightPixels;
        ratio = (ratio - SizeToPixel.getNavigationBarHeight(getActivity())
                - SizeToPixel.getStatusBarHeight(getActivity())) / (float) getResources().getDisplayMetrics().widthPixels;

        int height = getResources().getDisplayMetrics().heightPixels;
        height = height - SizeToPixel.getNavigationBarHeight(getActivity())
                - SizeToPixel.getStatusBarHeight(getActivity());

        // The sheet is capped at a 16:9 height: at 1080x2280 with no navigation bar and an 80 px
        // status bar, ratio ≈ 2.04, so height becomes 1080 * 16 / 9 = 1920 instead of 2200.
        // Multiplying before dividing keeps the integer result exact for widths divisible by 9.
        if (ratio > 16d / 9) {
            height = getResources().getDisplayMetrics().widthPixels * 16 / 9;
        }

        View layout_dialog;
        // Screens shorter than 1.72 times their width, such as the 1.60 case above, get the fat
        // layout; the cap above changes only height, not ratio, so tall screens still get the
        // normal one.
        if (ratio < 1.72) {
            layout_dialog = inflater.inflate(R.layout.bottom_sheet_invite_friend_fat, container, false);
        } else {
            layout_dialog = inflater.inflate(R.layout.bottom_sheet_invite_friend, container, false);
        }
        // Replaces the inflated root's layout params so its height is the computed pixel value.
        layout_dialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Binding must come before the setText calls, since the fields are null until then.
        ButterKnife.bind(this, layout_dialog);
        tv_invite_code.setText(DunkinPreferences.getInviteCode(getActivity()));
        // The hint string is passed through Html.fromHtml so any HTML tags in it are rendered as
        // styled text.
        tv_invite_hint.setText(Html.fromHtml(getString(R.string.invite_code_usage)));

        return layout_dialog;
    }

    /**
     * Sends the given image URI plus the invite text, a space and the language-matched link
     * through ACTION_SEND, letting the user pick the target app in a chooser titled please_select.
     */
    private void sendMultiple(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if(Location.getLanguage().toLowerCase().equals("zh")){
            shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.invite_words,
                    DunkinPreferences.getUserName(getActivity()),DunkinPreferences.getInviteCode(getActivity()))
                    + " http://invite.example/wx/appDown_new/invite_friend.html?name="+Uri.encode(DunkinPreferences.getUserName(getActivity()))+"&code="+DunkinPreferences.getInviteCode(getActivity()));
        }else {
            shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.invite_words,
                    DunkinPreferences.getUserName(getActivity()),DunkinPreferences.getInviteCode(getActivity()))
                    + " http://invite.example/wx/appDown_new/invite_friend_en.html?name="+Uri.encode(DunkinPreferences.getUserName(getActivity()))+"&code="+DunkinPreferences.getInviteCode(getActivity()));
        }

        // setFlags replaces any flags on the intent, leaving only FLAG_ACTIVITY_NEW_TASK.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent,getString(R.string.please_select)));
    }
}
