/*
 * Checked marker exception with no message or fields of its own.
 */
package com.fentadex.logistics.consignor.framework.exception;

public class ExternStorageInvalidateException extends Exception {

    private static final long serialVersionUID = 4665211589425517652L;

}
