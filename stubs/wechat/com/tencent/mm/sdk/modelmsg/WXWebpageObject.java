/* Stand-in for the WeChat SDK: WXWebpageObject, a shared link. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
