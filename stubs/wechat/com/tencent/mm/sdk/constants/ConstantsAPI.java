/* Stand-in for the WeChat SDK: ConstantsAPI, the kinds of request and response. */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
