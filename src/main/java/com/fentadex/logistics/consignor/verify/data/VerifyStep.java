package com.fentadex.logistics.consignor.verify.data;

/**
 * 认证的一个步骤
 */
public interface VerifyStep {

    /**
     * 把本步骤的输入写入 bean。check 为 true 时校验输入，不合法时提示并返回 false。
     */
    boolean fillBean(VerifyBean bean, boolean check);
}
