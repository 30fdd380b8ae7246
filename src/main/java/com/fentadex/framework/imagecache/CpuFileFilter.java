package com.fentadex.framework.imagecache;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/ ("cpu0", "cpu1", ...), so counting
 * them gives the number of cores.
 */
class CpuFileFilter
	implements FileFilter
{
	private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

	final ImageDownloader owner;

	CpuFileFilter(ImageDownloader owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean accept(File pathname) {
		return CPU_NAME.matcher(pathname.getName()).matches();
	}
}
