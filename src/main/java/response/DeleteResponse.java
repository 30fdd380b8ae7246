package response;

import model.BaseResponse;

/**
 * Reply of a delete: its result only.
 */
public class DeleteResponse extends BaseResponse {
}
