package holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Holder creators.
 */
public class Creators {

    /**
     * Creates holders of a class through its (View) constructor; list rows come from the layout.
     */
    public static class LayoutCreator<H extends BaseViewHolder> implements HolderCreator<H> {

        private final Class<H> holderClass;
        private final int layoutRes;

        public LayoutCreator(Class<H> holderClass, int layoutRes) {
            this.holderClass = holderClass;
            this.layoutRes = layoutRes;
        }

        @Override
        public H create(View view) {
            try {
                Constructor<H> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            } catch (Exception e) {
                throw new IllegalStateException(holderClass.getName() + " has no (View) constructor", e);
            }
        }

        @Override
        public H inflate(ViewGroup parent) {
            return create(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }
    }
}
