package com.fentadex.commonbusiness.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer about the user's identity audit. result 1 means the query succeeded.
 * auditStatus as the user centre reads it: 1 to be submitted (step: where the verification
 * resumes), 2 passed, 3 under review, -1 failed (other values as the server sends them).
 */
public class AuthResult implements Serializable {

    @SerializedName("result")
    private int result;

    @SerializedName("auditStatus")
    private int auditStatus;

    @SerializedName("auditStatusMsg")
    private String auditStatusMsg;

    @SerializedName("auditMsg")
    private String auditMsg;

    @SerializedName("failureMsg")
    private String failureMsg;

    @SerializedName("oldUser")
    private int oldUser;

    @SerializedName("step")
    private int step;

    public int getResult() {
        return result;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getAuditStatusMsg() {
        return auditStatusMsg;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public int getOldUser() {
        return oldUser;
    }

    public int getStep() {
        return step;
    }
}
