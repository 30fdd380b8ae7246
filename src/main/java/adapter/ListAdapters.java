package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;

import holder.BaseViewHolder;
import holder.HolderCreator;

/**
 * List adapters.
 */
public class ListAdapters {

    /**
     * Each row is a holder from the creator, kept as the row view's tag; subclasses bind the item.
     */
    public abstract static class HolderAdapter<T, H extends BaseViewHolder> extends BaseListAdapter<T> {

        private final HolderCreator<H> creator;

        public HolderAdapter(Context context, HolderCreator<H> creator) {
            super(context);
            this.creator = creator;
        }

        protected abstract void bindItem(H holder, T item, int position);

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            H holder;
            if (convertView == null) {
                holder = creator.inflate(parent);
                convertView = holder.getView();
                convertView.setTag(holder);
            } else {
                holder = (H) convertView.getTag();
            }
            bindItem(holder, getItem(position), position);
            return convertView;
        }
    }
}
