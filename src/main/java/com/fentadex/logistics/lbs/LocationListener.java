package com.fentadex.logistics.lbs;

/**
 * Receives the result of one location request, successful or not.
 */
public interface LocationListener {

    void onLocationResult(LocationInfo locationInfo);
}
