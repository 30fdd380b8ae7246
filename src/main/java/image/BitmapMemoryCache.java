/*
 * Memory cache for the image loader that weighs each bitmap by its pixel bytes, so the limit
 * passed to the constructor counts bytes rather than entries.
 */
package image;

import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

class BitmapMemoryCache extends LruCache {

    final ImageLoader owner;


    BitmapMemoryCache(ImageLoader imageLoader, int maxSize) {
        super(maxSize);

        this.owner = imageLoader;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // Keys must be Strings and values Bitmaps; any other type fails the cast here.
        onEntryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        // Row bytes times height: a bitmap with 400 bytes per row and 100 rows counts 40,000 bytes
        // toward the limit.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
