/*
 * Integer type codes 0 to 5, one of which each implementing item returns from getType.
 */
package com.fentadex.logistics.consignor.network.model;

public interface DisplayData {
    int HEADER = 0;
    int TAB = 1;
    int CELL_DRIVER = 2;
    int CELL_UNREGISTER_DRIVER = 3;
    int CELL_SEARCH = 4;
    int CELL_STATIC = 5;
    int getType();
}
