package image;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu: "cpu" followed by digits.
 */
public class CpuFileFilter implements FileFilter {
    private static final Pattern CPU_PATTERN = Pattern.compile("cpu[0-9]+");

    /**
     * owner is the loader that counts the cores; it is not read.
     */
    public CpuFileFilter(Object owner) {
    }

    @Override
    public boolean accept(File file) {
        return CPU_PATTERN.matcher(file.getName()).matches();
    }
}
