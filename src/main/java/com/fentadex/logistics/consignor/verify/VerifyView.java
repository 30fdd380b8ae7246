package com.fentadex.logistics.consignor.verify;

/**
 * 认证界面
 */
public interface VerifyView {

    /**
     * 允许点击下一步
     */
    void enableNext();
}
