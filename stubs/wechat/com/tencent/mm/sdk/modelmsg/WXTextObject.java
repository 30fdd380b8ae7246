/* Stand-in for the WeChat SDK: WXTextObject, a shared text. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
