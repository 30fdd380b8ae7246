package com.fentadex.logistics.pic;

import java.io.Serializable;

/**
 * What PicChooseActivity is to pick: from the camera (2), the album (1) or a choice of both (0);
 * how many pictures; whether to crop, to what size; the file name of a taken or cropped picture
 * (empty: a time-stamped name).
 */
public class PickParam implements Serializable {

    private final int from;
    private final int count;
    private final boolean crop;
    private final int width;
    private final int height;
    private final String fileName;

    public PickParam(int from, int count, boolean crop, int width, int height, String fileName) {
        this.from = from;
        this.count = count;
        this.crop = crop;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
    }

    public int getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFileName() {
        return fileName;
    }
}
