/*
 * Checked exception carrying an HttpCodes.Code; the code's message becomes the exception message
 * at construction and does not follow later setCode calls.
 */
package com.lorvonix.lib.commonbusiness.network.exceptions;

import httpcode.HttpCodes;

public class HttpCodeException extends Exception {

    private HttpCodes.Code code;

    public HttpCodeException(HttpCodes.Code code) {
        super(code.getMessage());
        this.code = code;
    }

    public HttpCodes.Code getCode() {
        return code;
    }

    public void setCode(HttpCodes.Code code) {
        this.code = code;
    }
}
