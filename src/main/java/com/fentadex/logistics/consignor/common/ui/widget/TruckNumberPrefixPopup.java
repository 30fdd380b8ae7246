/*
 * Bottom popup of prefix buttons. Every clickable view in the inflated layout reports to onClick,
 * which passes the view's String tag to PrefixListener. The popup is built once in the
 * constructor; show and dismiss only toggle the same PopupWindow, and a selection does not close
 * it.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fentadex.logistics.consignor.R;

public class TruckNumberPrefixPopup implements View.OnClickListener {
    private PrefixListener listener;
    private Context context;
    PopupWindow popupWindow;
    private View anchorView;
    private ViewGroup popupContent;

    /**
     * Views whose tag is missing or is not a String are ignored. Any String tag is passed on
     * unchanged.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof String) {
                String butttag = (String) tag;
                if(listener != null) {
                    listener.onPrefixSelected(butttag);
                }
            }
        }
    }

    public TruckNumberPrefixPopup(Context context, View anchorView, PrefixListener listener) {
        this.context = context;
        this.listener = listener;
        this.anchorView = anchorView;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the size comes from the PopupWindow arguments: full width,
        // content height.
        popupContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_input_truck_number_prefix, null);
        // The focusable flag lets the popup take key events for the OnKeyListener set below.
        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty but non-null background lets outside touches and back presses reach the popup
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        bindClickListeners(popupContent);
        // Each direct child of the root must be a ViewGroup, or the cast throws. A row with any
        // clickable child gets this listener too.
        for (int i = 0; i < popupContent.getChildCount(); ++i) {
            ViewGroup child = (ViewGroup) popupContent.getChildAt(i);
            if (child != null) {
                for (int j = 0; j < child.getChildCount(); ++j) {
                    View butt = child.getChildAt(j);
                    if (butt != null && butt.isClickable()) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new TruckPrefixMenuKeyListener(this));
    }


    /**
     * Walks the tree depth-first and binds only views that are already clickable in the layout.
     */
    private void bindClickListeners(View view) {
        if (view != null) {
            if (view.isClickable()) {
                view.setOnClickListener(this);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); ++i) {
                    bindClickListeners(group.getChildAt(i));
                }
            }
        }
    }

    /**
     * The guard prevents a second showAtLocation on an open popup. The anchor only supplies the
     * window, and the popup sits at its bottom.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static interface PrefixListener {
        void onPrefixSelected(String prefix);

    }
}
