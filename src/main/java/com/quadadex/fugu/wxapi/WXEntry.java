/*
 * Builds share requests for WeChat through its SDK: the constructor creates and registers an
 * IWXAPI handle, and each send method wraps text, a local image, a video link or a web page in a
 * WXMediaMessage, tags it with a transaction string and hands it to sendReq. The image, video and
 * web page senders share one pattern: they refuse a timeline share when the installed client
 * reports a support level below TIMELINE_SUPPORTED_VERSION, build a thumbnail with getThumb at
 * falling sizes, recycle the caller's bitmap, and pick the timeline or chat scene from the flag.
 */
package com.quadadex.fugu.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadadex.fugu.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class WXEntry {

    private Context context;
    private IWXAPI api;

    private static final int THUMB_SIZE_S = 50;
    private static final int THUMB_SIZE_M = 100;
    private static final int THUMB_SIZE_B = 150;
    /**
     * Compared with getWXAppSupportAPI(); any reported value below it makes the three media
     * senders refuse timeline shares.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Each new instance registers the app again before any send; the context is kept for toasts
     * and string lookup.
     */
    public WXEntry(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        this.context = context;
    }

    private void goToGetMsg() {
    }

    /**
     * Sends plain text to a chat session only, with no timeline option; null or empty text sends
     * nothing and shows nothing.
     */
    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * Stops early with a toast in two cases: a timeline share on a client below the supported
     * level, where the toast shows the description, and an image path missing on disk. Otherwise
     * the bitmap serves only as the thumbnail source and is recycled before sending, so the caller
     * must not draw it afterwards.
     */
    public void sendTextImage(String title, String description, String imagePath, Bitmap bitmap, boolean timeLine) {
        // 检查微信版本是否支持分享朋友圈
        boolean isUnSupportTimeline = api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION;
        if (timeLine && isUnSupportTimeline) {
            Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
            return;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            String pathMsg = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, pathMsg + " path = " + imagePath, Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = title;
        msg.description = description;
        // Tries 150, then 100, then 50 pixels square and keeps the first thumbnail under 32 KB; if
        // even the 50-pixel one is too large, thumbData stays null and the message goes without a
        // thumbnail.
        msg.thumbData = getThumb(bitmap, THUMB_SIZE_B);
        if (msg.thumbData == null) {
            msg.thumbData = getThumb(bitmap, THUMB_SIZE_M);
        }
        if (msg.thumbData == null) {
            msg.thumbData = getThumb(bitmap, THUMB_SIZE_S);
        }
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Same flow as sendTextImage, but the video goes by URL, so no file is checked.
     */
    public void sendTextVideo(String title, String description, String videoUrl, Bitmap bitmap, boolean timeLine) {
        // 检查微信版本是否支持分享朋友圈
        boolean isUnSupportTimeline = api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION;
        if (timeLine && isUnSupportTimeline) {
            Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
            return;
        }
        WXVideoObject videoObj = new WXVideoObject();
        videoObj.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage(videoObj);
        msg.title = title;
        msg.description = description;
        msg.thumbData = getThumb(bitmap, THUMB_SIZE_B);
        if (msg.thumbData == null) {
            msg.thumbData = getThumb(bitmap, THUMB_SIZE_M);
        }
        if (msg.thumbData == null) {
            msg.thumbData = getThumb(bitmap, THUMB_SIZE_S);
        }
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * The title serves as both the message title and the toast text when the timeline is refused;
     * no description is set.
     */
    public void sendTextURL(String title, String url, Bitmap bitmap, boolean timeLine) {
        // 检查微信版本是否支持分享朋友圈
        boolean isUnSupportTimeline = api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION;
        if (timeLine && isUnSupportTimeline) {
            Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpageObj = new WXWebpageObject();
        // 要分享的url
        webpageObj.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;

        msg.thumbData = getThumb(bitmap, THUMB_SIZE_B);
        if (msg.thumbData == null) {
            msg.thumbData = getThumb(bitmap, THUMB_SIZE_M);
        }
        if (msg.thumbData == null) {
            msg.thumbData = getThumb(bitmap, THUMB_SIZE_S);
        }
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Tags each request with the type followed by the current time in milliseconds; a null type
     * yields the digits alone, and two calls of one type in the same millisecond get the same tag.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scales to size by size, ignoring the aspect ratio. The size test uses integer division, so
     * 32767 bytes gives 31 and is kept, while 32768 gives 32 and becomes null.
     */
    private byte[] getThumb(Bitmap bitmap, int size) {
        byte[] thumb = WXUtils.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, size, size, false), true);
        if (thumb.length / 1024 >= 32) {
            thumb = null;
        }
        return thumb;
    }

    /**
     * Any nonzero support level counts as installed; zero counts as absent.
     */
    public boolean isWXInstalled() {
        return (api.getWXAppSupportAPI() != 0);
    }
}
