package com.fentadex.logistics.consignor.order;

import response.BaseResponse;

/**
 * 邀请司机注册的回复
 */

public class InviteRegResponse extends BaseResponse {
}
