package com.fentadex.logistics.consignor.order;

import model.BaseResponse;

/**
 * 邀请司机注册的回复
 */

public class InviteRegResponse extends BaseResponse {
}
