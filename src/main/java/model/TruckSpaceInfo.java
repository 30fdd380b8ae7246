package model;

/**
 * A reply that carries nothing beyond its result, same as {@link BaseResponse}.
 */
public class TruckSpaceInfo extends BaseResponse {
}
