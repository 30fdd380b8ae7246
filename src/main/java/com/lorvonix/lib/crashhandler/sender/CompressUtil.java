package com.lorvonix.lib.crashhandler.sender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * Compresses a report before it is sent.
 */
class CompressUtil {

    /**
     * The data compressed with deflate (zlib format).
     */
    static byte[] deflateCompress(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
