/*
 * Looks up Android resources in the app's own package: a resolved color through ContextCompat, and
 * resource ids by type and name through Resources.getIdentifier. The drawable, string and layout
 * helpers all pass through getResourceId with a fixed type from ResourceTypes, and the
 * ResourceType annotation limits the type argument to those constants at compile time.
 */
package com.lorvonix.lib.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringDef;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResourceUtils {

    @ColorInt
    public static int getResourceColor(Context context, int resourceId) {
        // Returns the resolved color value, not a resource id; ContextCompat chooses the platform
        // call suited to the running API level.
        return ContextCompat.getColor(context, resourceId);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, ResourceTypes.DRAWABLE, name);
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, ResourceTypes.STRING, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, ResourceTypes.LAYOUT, name);
    }

    public static int getResourceId(Context context, @ResourceType String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package, so
        // callers must treat 0 as not found; for example getDrawableId(ctx, "ic_logo") searches
        // type "drawable" for name "ic_logo".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Type names in the form getIdentifier expects as its defType argument.
     */
    public static final class ResourceTypes {
        public static final String LAYOUT = "layout";
        public static final String DRAWABLE = "drawable";
        public static final String MENU = "menu";
        public static final String ID = "id";
        public static final String STRING = "string";
        public static final String ANIM = "anim";
        public static final String COLOR = "color";
        public static final String DIMEN = "dimen";
        public static final String STYLE = "style";
        public static final String RAW = "raw";
        public static final String STYLEABLE = "styleable";
        public static final String ATTR = "attr";
    }

    /**
     * Source retention means only lint and the IDE check this; at runtime any string is accepted.
     */
    @StringDef({
            ResourceTypes.LAYOUT,
            ResourceTypes.DRAWABLE,
            ResourceTypes.MENU,
            ResourceTypes.ID,
            ResourceTypes.STRING,
            ResourceTypes.ANIM,
            ResourceTypes.COLOR,
            ResourceTypes.DIMEN,
            ResourceTypes.STYLE,
            ResourceTypes.RAW,
            ResourceTypes.STYLEABLE,
            ResourceTypes.ATTR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceType {

    }
}
