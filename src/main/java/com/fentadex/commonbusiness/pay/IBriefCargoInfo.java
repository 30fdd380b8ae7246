/*
 * Defines a Parcelable, read-only contract for a brief cargo record, so any implementation can be
 * passed between Android components in an Intent or Bundle and read through its getters.
 */
package com.fentadex.commonbusiness.pay;

import android.os.Parcelable;

/**
 * 最少必要的货源信息
 */
public interface IBriefCargoInfo extends Parcelable {

    int getStart();

    int getEnd();

    /**
     * 获取货品类型编码
     */
    String getCargoType();


    /**
     * 获取货品名称
     */
    String getCargoName();

    /**
     * 是否是加急货源
     */
    boolean isUrgent();

    /**
     * 获取发布时间
     */
    long getCreateTime();

    /**
     * 获取更新时间
     */
    long getUpdateTime();

    /**
     * 获取备注
     */
    String getRemarks();
}
