/* Stand-in for the WeChat SDK: WXImageObject, a shared picture. */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
