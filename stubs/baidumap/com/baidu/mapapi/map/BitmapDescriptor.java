/* Stand-in for the Baidu map SDK: BitmapDescriptor, an icon from the app's drawables or assets. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {

    final int resourceId;
    final String assetName;

    BitmapDescriptor(int resourceId, String assetName) {
        this.resourceId = resourceId;
        this.assetName = assetName;
    }

    /** Null when the drawable or asset can't be loaded. */
    Drawable load(Context context) {
        try {
            if (assetName != null) {
                InputStream in = context.getAssets().open(assetName);
                try {
                    return Drawable.createFromStream(in, assetName);
                } finally {
                    in.close();
                }
            }
            return context.getResources().getDrawable(resourceId);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
