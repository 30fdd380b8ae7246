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
    // the largest picture (KB) and the JPEG quality that a page asks for; PicChooseActivity does not
    // compress yet
    private int maxSize;
    private int quality;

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

    /** Where to pick from: both (0), the album (1) or the camera (2). */
    public enum Source {
        ALL(0), ALBUM(1), CAMERA(2);

        final int from;

        Source(int from) {
            this.from = from;
        }
    }

    /** Whether a single picture is cropped. */
    public enum Mode {
        NORMAL, CROP
    }

    public static class Builder {
        private int from;
        private int count = 1;
        private boolean crop;
        private int maxSize;
        private int quality;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        /** The most pictures to pick: the same as the count that PicChooseActivity reads. */
        public Builder setMaxCount(int maxCount) {
            this.count = maxCount;
            return this;
        }

        public Builder setMaxSize(int maxSizeKb) {
            this.maxSize = maxSizeKb;
            return this;
        }

        public Builder set(Mode mode) {
            this.crop = mode == Mode.CROP;
            return this;
        }

        public Builder set(Source source) {
            this.from = source == null ? 0 : source.from;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public PickParam build() {
            PickParam param = new PickParam(from, count, crop, 0, 0, "");
            param.maxSize = maxSize;
            param.quality = quality;
            return param;
        }
    }
}
