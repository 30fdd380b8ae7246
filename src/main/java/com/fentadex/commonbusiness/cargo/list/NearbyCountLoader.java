package com.fentadex.commonbusiness.cargo.list;

/**
 * Loads the count of cargo around the route's start city (shown on the nearby tab).
 */
public interface NearbyCountLoader {
    void loadNearbyCount();
}
