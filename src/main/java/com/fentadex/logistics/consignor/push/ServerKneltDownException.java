package com.fentadex.logistics.consignor.push;

/**
 * 服务器跪了。
 */
public class ServerKneltDownException extends Exception {
}
