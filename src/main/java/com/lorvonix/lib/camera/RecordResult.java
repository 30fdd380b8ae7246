package com.lorvonix.lib.camera;

import java.io.File;

/**
 * A finished recording: its video file.
 */
public class RecordResult {

    private final File file;

    public RecordResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
