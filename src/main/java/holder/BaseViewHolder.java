package holder;

import android.content.Context;
import android.view.View;

/**
 * Holds a view and looks up its children.
 */
public class BaseViewHolder {

    private final View view;

    protected BaseViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public Context getContext() {
        return view.getContext();
    }
}
