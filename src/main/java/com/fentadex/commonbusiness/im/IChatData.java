package com.fentadex.commonbusiness.im;

import android.os.Parcelable;

/**
 * The other side of a chat, as the chat screen shows it. Passed to the chat screen in its intent.
 */
public interface IChatData extends Parcelable {

    String getOtherAvatar();

    String getOtherName();

    long getOtherId();
}
