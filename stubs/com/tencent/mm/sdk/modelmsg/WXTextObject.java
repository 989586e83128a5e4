// Stand-in for the WeChat SDK (a sign-in and share service that needs the WeChat app): a shared text.
package com.tencent.mm.sdk.modelmsg;

public final class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
