/*
 * Turns a server result code into a user-facing message. Each constructor picks a local message
 * from the code. getMessage returns the server's own text when it is non-empty and the local text
 * otherwise. The first constructor maps many codes and formats any unknown code into a generic
 * template. The URL constructor maps only -1, 0 and a few endpoint-specific codes, and leaves the
 * local text empty for every other code.
 */
package com.fentadex.logistics.consignor.framework.exception;

import android.text.TextUtils;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * resultCode异常，服务器请求返回的code异常
 */
public class ResultCodeException extends Exception {


	/**
	 * Integer.MIN_VALUE until a constructor assigns the code; both constructors
	 * assign it.
	 */
	private int resultErrorCode = Integer.MIN_VALUE;
	
	/**
	 * Stays "" when the URL constructor matches no case, so getMessage can return an empty string
	 * when the server also sent nothing.
	 */
	private String localErrorMsg = "";
	
	/**
	 * Set only from non-empty server text, so a null or empty argument leaves it "".
	 */
	private String serverErrorMsg = "";
	
	public ResultCodeException(int resultErrorCode,String serverErrorMsgFromServer) {
		if(!TextUtils.isEmpty(serverErrorMsgFromServer)){
			serverErrorMsg = serverErrorMsgFromServer;
		}
		
		// Fixed codes get either inline or resource text. The default passes the code into the
		// erro_request_result_code template, so -99 produces that template filled with -99.
		switch (resultErrorCode){
			case -21:
				localErrorMsg = "操作不支持，无法完成！";
				break;	
			case -19:
				localErrorMsg = "当前版本过低，不再支持，请升级至最新版本！";
				break;
			case -4:
				localErrorMsg = "验证码已经超时，请重新获取验证码！";
				break;
                case -5:
				localErrorMsg = "手机号码格式不正确！";
				break;		
			case -15:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.authencate_error);
				break;
			case -6:
				localErrorMsg =LogisticsConsignorApplication.getInstance().getString(R.string.response_fail_author_error);
				break;
			case -12:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.erro_response_too_much);
				break;				
			case -13:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.permission_denied);
				break;	
			case -7:
				localErrorMsg = "文件传输出错！";
				break;
			case -10:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.response_fail_not_exist);
				break;
			case -8:
				localErrorMsg = "未进行验证，无法完成操作！";
				break;		
			case -3:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.erro_response_verify_error);
				break;
			case -2:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.erro_response_already_exist);
				break;
			case -1:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.alert_exception_server_error);
				break;
			case 0:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.alert_exception_bad_request);
				break;
			default:
				localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.erro_request_result_code,resultErrorCode);
		}
		this.resultErrorCode = resultErrorCode;
	}
	/**
	 * The url is an endpoint key compared with equals, so a null url throws NullPointerException
	 * at the first comparison.
	 */
	public ResultCodeException(String url,int resultErrorCode,String serverErrorMsgFromServer) {
		this.resultErrorCode = resultErrorCode;
		if(!TextUtils.isEmpty(serverErrorMsgFromServer)){
			serverErrorMsg = serverErrorMsgFromServer;
		}
		
		// Only -1 and 0 get generic text here; codes such as -5 keep the empty local message.
		switch (resultErrorCode){
		case -1:
			localErrorMsg = "服务器查询出错(-1)";
			break;
		case 0:
			localErrorMsg = "服务器出错(0)";
			break;
		}
		
		// Endpoint checks run after the generic switch and can set text for codes it skipped. For
		// example, "paiquote" with -9 uses already_done_pai_quote, while "quote" or "shake" with
		// -12 each use their own too-much alert.
		if(url.equals("paiquote") || url.equals("orderquote")){
			switch (resultErrorCode){
				case -9:
					localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.already_done_pai_quote);
					break;
				case -2:
					localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.already_exist_order_quote);
					break;
			}
		}
		if(url.equals("quote")){
			switch (resultErrorCode){
				case -12:
					localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.alert_quote_too_much);
					break;
			}
		}
		if(url.equals("shake")){
			switch (resultErrorCode){
				case -12:
					localErrorMsg = LogisticsConsignorApplication.getInstance().getString(R.string.alert_shake_too_much);
					break;
			}
		}		
	}
	
	public int getResultErrorCode(){
		return resultErrorCode;
	}
	
	public String toString(){
		return "resultErrorCode = " + resultErrorCode;
	}
	
    /**
     * The server text wins, so code -2 with server text "dup" returns "dup" rather than the local
     * already-exist string.
     */
    @Override
    public String getMessage() {
        return !TextUtils.isEmpty(serverErrorMsg) ? serverErrorMsg : localErrorMsg;
    }
    
    /**
     * Uses the same emptiness test as getMessage, so true means getMessage returns the server
     * text.
     */
    public boolean hasServerInfo(){
    	return !TextUtils.isEmpty(serverErrorMsg);
    }
    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}
