package recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder of a list item that binds one data item and reports clicks to its listener.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected ItemClickListener clickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the item at the adapter position.
     */
    public abstract void bind(T item, int position);

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
