/*
 * Hooks into an image-loading setup callback; applying options only prints the download directory
 * path from the shared ImageLoader configuration, and component registration does nothing.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;

import bs.l_2;
import bs.m_2;

import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.LoaderConfig;

public class GlideConfiguration implements co.a_2 {
    @Override
    public void applyOptions(Context context, m_2 builder) {
        LoaderConfig config = ImageLoader.getInstance().getConfig();
        System.out.println("downloadDirectoryPath:" + config.getDownloadDirectoryPath());
    }

    @Override
    public void registerComponents(Context context, l_2 registry) {

    }
}
