package com.fentadex.logistics.consignor.cargo.ui;

/**
 * 发货表单里一项的输入方式：点击该项时弹出输入。
 */
public interface InputTrigger {

    void showInput();
}
