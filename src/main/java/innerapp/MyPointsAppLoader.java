package innerapp;

import android.content.Context;

import loader.InnerAppLoader;

/**
 * The points market inner app; its icon shows beside the user's points.
 */
public class MyPointsAppLoader extends InnerAppLoader {

    public MyPointsAppLoader(Context context) {
        super(context, "points_market");
    }
}
