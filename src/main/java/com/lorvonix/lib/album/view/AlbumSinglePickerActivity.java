package com.lorvonix.lib.album.view;

/**
 * The album picker for one picture.
 */
public class AlbumSinglePickerActivity extends CommonAlbumActivity {
}
