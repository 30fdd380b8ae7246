package com.fentadex.logistics.consignor.driverprofile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.BaseResponse;

/**
 * A driver's usual routes.
 */
public class RoutineLineResult extends BaseResponse {

    @SerializedName("routineLines")
    public List<RoutineLineDiv.RoutineLine> routineLines;
}
