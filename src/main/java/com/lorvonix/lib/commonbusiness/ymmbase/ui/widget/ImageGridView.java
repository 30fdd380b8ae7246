package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvonix.lib.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：每格一张图片（网络地址或本地路径）。子类可用 createImageAdapter 换成自己的适配器。
 */
public class ImageGridView extends GridView {

    private ImageGridAdapter imageAdapter;

    public ImageGridView(Context context) {
        super(context);
        init();
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        imageAdapter = createImageAdapter();
        setAdapter(imageAdapter);
    }

    protected ImageGridAdapter createImageAdapter() {
        return new ImageGridAdapter(getContext());
    }

    public ImageGridAdapter getImageAdapter() {
        return imageAdapter;
    }

    /**
     * Square cells, as wide as the grid column.
     */
    public static class ImageGridAdapter extends BaseAdapter {

        protected final Context context;
        protected final List<String> images = new ArrayList<>();

        public ImageGridAdapter(Context context) {
            this.context = context;
        }

        public void setImages(List<String> urls) {
            images.clear();
            if (urls != null) {
                images.addAll(urls);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            int size = parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0
                    ? ((GridView) parent).getColumnWidth() : AbsListView.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageLoader.with(context).load(getItem(position)).centerCrop().into(imageView);
            return imageView;
        }
    }
}
