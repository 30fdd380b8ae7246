package com.fentadex.logistics.pic;

import java.util.List;

/**
 * The result of a PickPic launch: the pictures (from 1: album paths, 2: taken or cropped files),
 * or a cancel.
 */
public interface PickCallback {

    void onPicked(int from, List files);

    void onCancel();
}
