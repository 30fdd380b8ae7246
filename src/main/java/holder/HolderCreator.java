package holder;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes a holder of one kind: over a view that is already there, or over a new view for a list row.
 */
public interface HolderCreator<H extends BaseViewHolder> {

    H create(View view);

    /**
     * Inflates the holder's layout into the parent's layout params (not attached).
     */
    H inflate(ViewGroup parent);
}
