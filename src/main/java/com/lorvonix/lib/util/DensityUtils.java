package com.lorvonix.lib.util;

/**
 * 尺寸换算，同 {@link DensityUtil}.
 */
public class DensityUtils extends DensityUtil {
}
