/* Stand-in for the Hyphenate IM SDK: EMImageMessageBody, a picture held in a local file. */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private String localUrl;
    private String thumbnailLocalPath;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    @Override
    public String toString() {
        return "[图片]";
    }
}
