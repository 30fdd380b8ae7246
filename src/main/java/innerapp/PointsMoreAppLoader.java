package innerapp;

import android.content.Context;

import loader.InnerAppLoader;

/**
 * The points benefit inner app of the user center menu.
 */
public class PointsMoreAppLoader extends InnerAppLoader {

    public PointsMoreAppLoader(Context context) {
        super(context, "integral_benefit");
    }
}
