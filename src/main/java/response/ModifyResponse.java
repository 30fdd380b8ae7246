package response;

import model.BaseResponse;

/**
 * Reply of a phone change request.
 */
public class ModifyResponse extends BaseResponse {
}
