/* Stand-in for the Hyphenate IM SDK: EMVoiceMessageBody, a recording held in a local file;
 * length in seconds. */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {

    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getAbsolutePath();
        this.length = length;
    }

    @Override
    public String toString() {
        return "[语音] " + length + "\"";
    }
}
