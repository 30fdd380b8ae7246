/*
 * A horizontal strip of pictures, each loaded center-cropped by ImageLoader and shown with its
 * name. Data flows from setPictures to adapter.setItems, then through notifyDataSetChanged to
 * onBindViewHolder. Overlay text is shared by all items and shows or hides a mask on every image.
 * Pictures and overlay may be set in either order, because each change rebinds every row.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;
import com.fentadex.logistics.common.uis.widgets.MaskRoundImageView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于{@link RecyclerView}的图片展示模块<br/>
 * 可以通过{@link PictureDisplayBlock#setPictures(List)}传入一组图片并展示
 */

public class PictureDisplayBlock extends FrameLayout {
    private RecyclerView picturesView;
    private PictureAdapter adapter;

    public PictureDisplayBlock(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.block_picture_display, this);
        picturesView = (RecyclerView) findViewById(R.id.rv_pics);
        picturesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        picturesView.addItemDecoration(new ItemSpacingDecoration());
        adapter = new PictureAdapter(context);
        picturesView.setAdapter(adapter);
    }

    public void setPictures(List<PictureInfo> pictures) {
        // A null or empty list is ignored, so the pictures already shown stay, and this method
        // cannot clear the strip.
        if (pictures != null && pictures.size() > 0) {
            adapter.setItems(pictures);
        }
    }

    /**
     * 为图片设置统一遮罩上的文字提示语
     */
    public void setOverlayText(String overlay) {
        adapter.setOverlayText(overlay);
    }

    public static final class PictureAdapter extends RecyclerView.Adapter<PictureViewHolder> {
        /**
         * Starts empty so that getItemCount returns 0 before any pictures are set.
         */
        private List<PictureInfo> items = new ArrayList<>();
        private Context context;
        private String overlayText;

        public PictureAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<PictureInfo> items) {
            // The adapter keeps the caller's list object itself, not a copy.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_display, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, int position) {
            PictureInfo pictureInfo = items.get(position);
            ImageLoader.with(context).load(pictureInfo.getUrl()).centerCrop().into(holder.image);
            holder.nameText.setText(pictureInfo.getName());
            // A null or empty overlay hides the mask, so setOverlayText(null) or
            // setOverlayText("") clears the overlay on every item.
            if (!TextUtils.isEmpty(overlayText)) {
                holder.image.showMask(overlayText);
            } else {
                holder.image.hideMask();
            }
        }

        public void setOverlayText(String overlayText) {
            this.overlayText = overlayText;
            // Rebinds every row so that the mask change reaches the items already on screen.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        public MaskRoundImageView image;
        public TextView nameText;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = (MaskRoundImageView) itemView.findViewById(R.id.riv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_pic_name);
        }
    }


    static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds a 15 dp gap to the right of every item, including the last one.
            outRect.right = DensityUtil.dpToPx(view.getContext(), 15);
        }
    }

}
