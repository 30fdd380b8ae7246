package model;

/**
 * Base of the server's replies, same as {@link BaseResponse}.
 */
public class BaseModel extends BaseResponse {
}
