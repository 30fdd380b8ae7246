/*
 * Callback that receives a selected position as an int index.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

public interface OnIndexSelectedListener {
    void onIndexSelected(int i);
}
