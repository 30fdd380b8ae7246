/*
 * A horizontal RecyclerView strip of PictureItem thumbnails in which at most one row is tracked as
 * selected. setPictures wraps the pictures as SelectableItem rows, marks the first row selected,
 * and routes row clicks to selectPosition. selectPosition moves the highlight, scrolls to the row
 * and tells the SelectObserver after a 100 ms delay. The selectedItem field is shared by
 * selection, removal, getSelected and getSelectViewPosition. These methods read adapter, which
 * stays null until setPictures runs, so setPictures must be called first.
 */
package com.fentadex.logistics.consignor.verify.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.network.model.DisplayData;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseViewHolder;
import recycler.ItemClickListener;

public class HorizontalImagePicker extends RecyclerView {
    private LinearLayoutManager layoutManager;
    private PictureAdapter adapter;
    /**
     * Found in the adapter list by equals, which compares only the picture. It is null after
     * removeSelected until the next selection.
     */
    private SelectableItem selectedItem;
    private SelectObserver selectObserver;

    public HorizontalImagePicker(Context context) {
        this(context, null);
    }

    public HorizontalImagePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalImagePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public PictureItem getSelected() {
        return selectedItem != null ? selectedItem.picture : null;
    }

    /**
     * The first call creates the adapter and turns off item animations; later calls keep the
     * adapter and replace its rows. Either way the first row becomes selected, so an empty list
     * makes get(0) throw IndexOutOfBoundsException. The click listener is set again on every call.
     */
    public void setPictures(List<PictureItem> pictures) {
        if (adapter == null) {
            adapter = new PictureAdapter(pictures);

            setItemAnimator(null);
            setAdapter(adapter);
        } else {
            adapter.setItems(pictures);
        }

        selectedItem = adapter.getItems().get(0);

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int viewType, int position) {
                selectPosition(position);
            }
        });
    }

    /**
     * Choosing a new row clears the old row's flag and redraws it before flagging the new row;
     * choosing the current row only notifies again. Example: with row 0 selected, a click on row 2
     * redraws rows 0 and 2 and scrolls to row 2. A position outside the list makes get throw.
     */
    public void selectPosition(int position) {
        SelectableItem item = adapter.getItems().get(position);
        if (selectedItem != null && !item.equals(selectedItem)) {
            selectedItem.selected = false;

            int index = adapter.getItems().indexOf(selectedItem);
            adapter.notifyItemChanged(index);
        } else if (selectedItem != null && item.equals(selectedItem)) {
            //重复点击已选中的图片，仅通知观察者
            notifySelectChanged();
            return;
        }

        selectedItem = item;
        item.selected = true;
        adapter.notifyItemChanged(position);
        layoutManager.scrollToPosition(position);
        notifySelectChanged();
    }

    private void notifySelectChanged() {
        // selectedItem is read when the delayed task runs, not when it is posted. The observer
        // therefore gets the selection as it stands 100 ms later, and gets nothing if the
        // selection was removed in the meantime.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != selectObserver && null != selectedItem) {
                    selectObserver.onPictureSelected(selectedItem.picture);
                }
            }
        }, 100);
    }

    /**
     * Removes the row and clears the selection without choosing another row, so getSelected
     * returns null afterwards. The index is taken before the removal so that notifyItemRemoved
     * receives the old position.
     */
    public void removeSelected() {
        List<SelectableItem> items = adapter.getItems();
        if (null != items) {
            int pos = items.indexOf(selectedItem);
            items.remove(selectedItem);
            adapter.notifyItemRemoved(pos);
            selectedItem = null;
        }
    }

    /**
     * Returns the on-screen x of the selected row's centre. It returns 0 when that row has no
     * view, for example when it is scrolled out of sight or nothing is selected. Example: a left
     * edge of 100 and a width of 151 give 100 + 75 = 175, because the halving uses integer
     * division.
     */
    public float getSelectViewPosition() {
        float x = 0;
        List<SelectableItem> items = adapter.getItems();
        if (null != items) {
            View view = layoutManager.findViewByPosition(items.indexOf(selectedItem));
            int[] location = new int[2];
            if (null != view) {
                view.getLocationOnScreen(location);
                x = location[0] + view.getWidth() / 2;
            }
        }
        return x;
    }

    static class PictureAdapter extends Adapter<PictureViewHolder> {
        List<SelectableItem> items;
        ItemClickListener itemClickListener;

        public PictureAdapter(List<PictureItem> items) {
            this.items = toSelectables(items);
            notifyDataSetChanged();
        }

        /**
         * Clears and refills the same list instance, so a caller holding getItems sees the new
         * rows.
         */
        public void setItems(List<PictureItem> newItems) {
            items.clear();
            items.addAll(toSelectables(newItems));
            notifyDataSetChanged();
        }

        /**
         * Only index 0 starts out selected, which matches the row that setPictures stores in
         * selectedItem.
         */
        private List<SelectableItem> toSelectables(List<PictureItem> pictureItems) {
            List<SelectableItem> selectableItems = new ArrayList<>(pictureItems.size());
            int index = 0;
            for (PictureItem item : pictureItems) {
                selectableItems.add(new SelectableItem(index == 0, item));
                index++;
            }
            return selectableItems;
        }

        public List<SelectableItem> getItems() {
            return items;
        }

        public void setItemClickListener(ItemClickListener clickListener) {
            this.itemClickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_image, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, int position) {
            // bind runs before the listener is set. This works because the click handler reads
            // clickListener only when the row is clicked.
            holder.bind(items.get(position), position);
            holder.setClickListener(itemClickListener);
        }
    }

    static class SelectableItem implements DisplayData {
        public boolean selected;
        public PictureItem picture;

        public SelectableItem(boolean selected, PictureItem picture) {
            this.selected = selected;
            this.picture = picture;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SelectableItem that = (SelectableItem) o;

            return picture != null ? picture.equals(that.picture) : that.picture == null;

        }

        @Override
        public int hashCode() {
            int result = (selected ? 1 : 0);
            result = 31 * result + (picture != null ? picture.hashCode() : 0);
            return result;
        }
    }

    static class PictureViewHolder extends BaseViewHolder<SelectableItem> {

        public PictureViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Loads the thumbnail resized to 150 by 150 and marks the selected row with the
         * rect_brand_color foreground. The click handler reports the position captured at bind
         * time, with view type 0.
         */
        @Override
        public void bind(SelectableItem item, final int position) {
            ImageView imageView = (ImageView) findView(R.id.image);
            ImageLoader.with(getContext())
                    .load(item.picture.picUrl)
                    .resize(150, 150)
                    .into(imageView);

            FrameLayout foreground = (FrameLayout) findView(R.id.foreground);
            if (item.selected) {
                foreground.setForeground(
                        ContextCompat.getDrawable(getContext(), R.drawable.rect_brand_color));
            } else {
                foreground.setForeground(null);
            }

            this.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onItemClick(0, position);
                    }
                }
            });
        }
    }

    /**
     * Receives the picture chosen through selectPosition, including repeat clicks on the row
     * already selected.
     */
    public interface SelectObserver {
        void onPictureSelected(PictureItem picItem);
    }

    /**
     * Finds the item by equals, so any SelectableItem with an equal picture selects that row. An
     * item that is not in the list gives index -1, and get then throws.
     */
    public void selectItem(SelectableItem item) {
        List<SelectableItem> items = adapter.getItems();
        if (null != items) {
            selectPosition(items.indexOf(item));
        }
    }

    public void setSelectObserver(SelectObserver selectObserver) {
        this.selectObserver = selectObserver;
    }
}
