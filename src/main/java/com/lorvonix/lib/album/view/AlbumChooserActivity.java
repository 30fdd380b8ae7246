package com.lorvonix.lib.album.view;

/**
 * The album picker for several pictures (up to the builder's maxCount).
 */
public class AlbumChooserActivity extends CommonAlbumActivity {
}
