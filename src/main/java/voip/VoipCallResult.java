package voip;

import model.BaseResponse;

/**
 * The reply to a free call request: result 1 when the call is being placed.
 */
public class VoipCallResult extends BaseResponse {
}
