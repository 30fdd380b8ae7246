package com.fentadex.logistics.consignor.cargo.offshelve;

/**
 * Turns an item of a chooser into what is shown for it.
 */
public interface ItemFormatter<M, R> {

    R format(M model);
}
