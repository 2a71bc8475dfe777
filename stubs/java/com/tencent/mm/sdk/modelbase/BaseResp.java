// Stand-in for the WeChat SDK's response base class: an error code and a response type
// (2 is a share).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        /**
         * The WeChat SDK has ERR_USER_CANCEL -2 and ERR_AUTH_DENIED -4.
         */
        int ERR_USER_CANCEL = -1;
        int ERR_AUTH_DENIED = -2;
    }

    public int errCode;

    public abstract int getType();
}
