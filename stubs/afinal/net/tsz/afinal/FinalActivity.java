/* Stand-in for the afinal library: FinalActivity. An Activity that, once its content view is
 * set, fills each field marked @ViewInject(id = ...) with the view of that id. */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this);
    }

    /**
     * Sets every @ViewInject field of the activity's class and its own superclasses (up to the
     * framework's) to activity.findViewById(id). A field whose id is not in the layout becomes
     * null.
     */
    public static void initInjectedView(Activity activity) {
        for (Class<?> type = activity.getClass(); type != null && !isFrameworkClass(type);
                type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(inject.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.") || type == FinalActivity.class;
    }
}
