/* Stand-in for the WeChat SDK: WXMediaMessage, what a share sends (title, text, thumbnail and
 * one media object). */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** A web page, image or text carried by a message. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
