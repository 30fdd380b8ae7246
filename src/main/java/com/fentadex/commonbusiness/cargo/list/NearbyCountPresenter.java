package com.fentadex.commonbusiness.cargo.list;

/**
 * A list presenter that has the nearby count loaded again whenever it loads its first page.
 */
public interface NearbyCountPresenter {
    void setNearbyCountLoader(NearbyCountLoader loader);
}
