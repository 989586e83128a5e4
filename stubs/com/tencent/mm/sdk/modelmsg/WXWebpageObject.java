// Stand-in for the WeChat SDK (a sign-in and share service that needs the WeChat app): a shared web page address.
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
