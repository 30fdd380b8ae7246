package model;

/**
 * The server's answer to an uploaded verification file.
 */
public class UploadResult extends BaseResponse {
}
