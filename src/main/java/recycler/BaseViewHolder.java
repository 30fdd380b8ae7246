package recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder of a list item that binds one data item and reports clicks to its listener.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected ItemClickListener clickListener;
    private T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the item at the adapter position. Here it only keeps the item.
     */
    public void bind(T item, int position) {
        setData(item);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public View getView() {
        return itemView;
    }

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
