package com.fentadex.commonbusiness.im;

import android.os.Parcelable;

/**
 * Whether chat is open for an order, and the account to chat with.
 */
public interface IChatInstantMsg extends Parcelable {

    boolean getImEnable();

    String getImDisableReason();

    String getImUsername();

    String getImPwd();
}
