/*
 * Wraps a PopupWindow tied to an anchor view and offers two placements. One is a drop-down under
 * the anchor; the other is centred across the screen above the anchor, falling back to below it.
 * Content must be set through setContentView or setContentViewFromLayout before any show call,
 * because each show runs prepareWindow, which throws without it. Subclasses hook in through onInit
 * at the end of the constructor and onPrepare before each show's window settings. Touches outside
 * the window reach PopupTouchListener, which dismisses it.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util4.Logger;

public class PopupHelper{
    protected final View anchorView;
    final PopupWindow popupWindow;
    private final WindowManager windowManager;
    private View contentView;
    private Drawable background = null;

    public PopupHelper(View anchorView){
        this.anchorView=anchorView;
        popupWindow=new PopupWindow(anchorView.getContext());
        popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        windowManager=(WindowManager) this.anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // onInit runs inside this constructor, so a subclass override runs before that subclass's
        // own field initializers.
        onInit();
    }

    public View getContentView(){
        return popupWindow.getContentView();
    }

    private void prepareWindow(){
        if (contentView==null){
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onPrepare();
        // Each show without a set background installs a fresh empty BitmapDrawable.
        if (background==null){
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else{
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside-touchable lets the window receive ACTION_OUTSIDE events, which
        // PopupTouchListener turns into a dismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    protected void onInit(){

    }

    protected void onPrepare(){

    }

    public void setBackground(Drawable background){
        this.background=background;
    }

    public void setContentViewFromLayout(int resourceId){
        LayoutInflater inflater=(LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(resourceId,null));
    }

    public void setContentView(View view){
        contentView=view;
        popupWindow.setContentView(contentView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        popupWindow.setOnDismissListener(listener);
    }

    public void showAsDropDown(){
        // Uses a fixed gap of 15 pixels below the anchor.
        showAsDropDownAt(0,15);
    }

    public void showAsDropDownAt(int xOffset,int yOffset){
        prepareWindow();
        popupWindow.setAnimationStyle(2131427426);
        popupWindow.showAsDropDown(anchorView,xOffset,yOffset);
    }

    public void showAtDefault(){
        showAtLocation(0,0);
    }

    @SuppressWarnings("deprecation")
    public void showAtLocation(int xOffset,int yOffset){
        prepareWindow();
        popupWindow.setAnimationStyle(2131427424);
        int[] location=new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect=new Rect(location[0],location[1],location[0]+anchorView.getWidth(),location[1]+anchorView.getHeight());
        // The content is measured here because its size decides both coordinates below.
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        int rootWidth=contentView.getMeasuredWidth();
        int rootHeight=contentView.getMeasuredHeight();
        int screenWidth=windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        // Centres on the screen, not on the anchor: with screenWidth 1080, rootWidth 600 and
        // xOffset 0, xPos is (1080 - 600) / 2 = 240.
        int xPos=(screenWidth-rootWidth)/2+xOffset;
        Logger.debug("TAG","screenWidth:"+screenWidth);
        Logger.debug("TAG","rootWidth:"+rootWidth);
        Logger.debug("TAG", "xOffset:" + xOffset);
        Logger.debug("TAG","xPos:"+xPos);
        // Puts the popup's bottom edge on the anchor's top edge, shifted by yOffset; for example,
        // an anchor top of 900 and a height of 400 give yPos 500.
        int yPos=anchorRect.top-rootHeight+yOffset;
        Logger.debug("TAG","anchorRect.top:"+anchorRect.top);
        Logger.debug("TAG", "rootHeight:" + rootHeight);
        Logger.debug("TAG", "yOffset:" + yOffset);
        Logger.debug("TAG","yPos:"+yPos);
        // The test ignores yOffset. With anchor top 300 and height 400 the popup goes to anchor
        // bottom plus yOffset and takes the other animation style.
        if (rootHeight>anchorRect.top){
            // not enough room above the anchor, show below it instead
            yPos=anchorRect.bottom+yOffset;
            Logger.debug("TAG", "rootHeight > anchorRect.top,yPos:" + yPos);
            popupWindow.setAnimationStyle(2131427425);
        }
        // NO_GRAVITY makes xPos and yPos count from the top-left corner.
        popupWindow.showAtLocation(anchorView,Gravity.NO_GRAVITY,xPos,yPos);
    }

}
