// Stand-in for the WeChat SDK (a sign-in and share service that needs the WeChat app): sign-in by WeChat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The code that the OAuth web API exchanges for an access token. */
        public String code;
        public String state;
    }
}
