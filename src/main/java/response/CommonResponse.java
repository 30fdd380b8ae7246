package response;

import model.BaseResponse;

/**
 * Reply of an operation that returns nothing but its result.
 */
public class CommonResponse extends BaseResponse {
}
