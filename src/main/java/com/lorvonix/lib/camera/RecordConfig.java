package com.lorvonix.lib.camera;

/**
 * What to record: video bitrate, frame size and the longest duration.
 */
public class RecordConfig {

    private final int bitrate;
    private final int width;
    private final int height;
    private final long durationMillis;

    private RecordConfig(Builder builder) {
        bitrate = builder.bitrate;
        width = builder.width;
        height = builder.height;
        durationMillis = builder.durationMillis;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return durationMillis;
    }

    public static class Builder {
        private int bitrate;
        private int width;
        private int height;
        private long durationMillis;

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setDuration(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public RecordConfig build() {
            return new RecordConfig(this);
        }
    }
}
