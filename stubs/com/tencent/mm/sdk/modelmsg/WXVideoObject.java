// Stand-in for the WeChat SDK (a sign-in and share service that needs the WeChat app): a shared video address.
package com.tencent.mm.sdk.modelmsg;

public final class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
