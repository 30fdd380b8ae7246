package com.fentadex.logistics.pic;

import java.io.File;
import java.util.List;

/**
 * Events that PicChooseActivity posts to PickPic.
 */
public class PicEvents {

    /** Pictures picked in the album, as paths. */
    public static class AlbumPickedEvent {
        private final List paths;

        public AlbumPickedEvent(List paths) {
            this.paths = paths;
        }

        public List getPaths() {
            return paths;
        }
    }

    /** A taken or cropped picture file. */
    public static class CameraPickedEvent {
        private final List<File> files;

        public CameraPickedEvent(List<File> files) {
            this.files = files;
        }

        public List<File> getFiles() {
            return files;
        }
    }

    public static class CancelEvent {
    }
}
