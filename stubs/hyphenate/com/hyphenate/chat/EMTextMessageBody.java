/* Stand-in for the Hyphenate IM SDK: EMTextMessageBody, a text. */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
