/*
 * Builds a compound button from an ImageView and a TextView placed in this RelativeLayout, with
 * the image on the top, bottom, left or right of the text. The constructor reads the text, colour,
 * size, drawable, spacing and direction attributes, creates both children, then calls
 * setDrawablePadding and setDrawablePosition. setDrawablePosition clears each child's
 * RelativeLayout rules and adds new ones that refer to the fixed child ids. setDrawablePadding
 * puts the spacing as a margin on the side of the text that faces the image.
 */
package com.lorvonix.lib.ui.button;

import com.fentadex.logistics.consignor.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.util.DensityUtil;

public class ImageTextButton extends RelativeLayout {

	//imageView 对象
	private ImageView imageView;
	//文字
	private TextView textView;
	/**drawable的位置*/
	private DrawablePosition drawablePosition=DrawablePosition.Top;
	
	/**drawable的方向  文字的方向就相反*/
	public enum DrawablePosition {
	    /**
	     * The numbers match the drawableDirection attribute values, and getDrawablePosition maps
	     * them back.
	     */
	    Top(1), Bottom(2), Left(3), Right(4);

	    private int value;

	    DrawablePosition(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return value;
	    }

	    /**根据属性值获取位置，无对应值时返回null*/
	    public static DrawablePosition getDrawablePosition(int value) {
	        switch (value) {
	        case 1:
	            return Top;
	        case 2:
	            return Bottom;
	        case 3:
	            return Left;
	        case 4:
	            return Right;
	        default:
	            return null;
	        }
	    }
	}
	
	
	public ImageTextButton(Context context) {
		super(context);
	}
	
	public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        //获取自定义布局属性的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ui_common_ImageTextButton);
        
        // getNonResourceString yields null when the text is a resource reference rather than a
        // literal string, and that null is skipped below.
        String text = typedArray.getNonResourceString(R.styleable.ui_common_ImageTextButton_text);
        ColorStateList textColor = typedArray.getColorStateList(R.styleable.ui_common_ImageTextButton_textColor);
        // Text size defaults to 36 px when the attribute is absent.
        float textSize = typedArray.getDimensionPixelOffset(R.styleable.ui_common_ImageTextButton_textSize, 36);
        
        // -1 marks a missing drawable attribute, so the image is then left empty.
        int res = typedArray.getResourceId(R.styleable.ui_common_ImageTextButton_drawable, -1);
        
        int paddingOfBetweenDrawableAndText = typedArray.getDimensionPixelOffset(R.styleable.ui_common_ImageTextButton_drawablePadding, 0);
        
        // Direction defaults to 1, which maps to Top.
        int positionValue = typedArray.getInt(R.styleable.ui_common_ImageTextButton_drawableDirection, 1);
        
        drawablePosition= DrawablePosition.getDrawablePosition(positionValue);
        
        //初始化imageview
        imageView = new ImageView(context, attrs);
        // Both children are built with this view's attribute set, so standard view attributes in
        // the XML apply to them too. The fixed ids 123 and 321 are what the BELOW and RIGHT_OF
        // rules point at.
        imageView.setId(123);
        if(res!=-1){
        	//设置了图片
        	imageView.setImageResource(res);
        }
        addView(imageView, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        //初始化textview
        textView = new TextView(context, attrs);
        textView.setId(321);
        textView.setGravity(Gravity.CENTER);
        if(!TextUtils.isEmpty(text)){
        	//自定义文字
            textView.setText(text);
        }
        // The pixel size passes through DensityUtil.pxToDp before setTextSize, whose one-argument
        // form takes scaled-pixel units.
        textView.setTextSize(DensityUtil.pxToDp(context, textSize));
        if( textColor != null){
            //自定义颜色
        	textView.setTextColor(textColor);
        }
        setClickable(true);
        setFocusable(true);
        
        
        addView(textView);
        textView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        // Padding is applied before position: both edit the same text layout params, and
        // clearRules removes only rules, so the margin survives the new rules.
        this.setDrawablePadding(paddingOfBetweenDrawableAndText);
        this.setDrawablePosition(drawablePosition);
        typedArray.recycle();
    }
	
	  //清除所有已有的布局规则
	  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	  private void clearRules(LayoutParams layoutParams) {
	        // getRules is indexed by rule verb, so each non-zero slot i is removed with
	        // removeRule(i); margins are untouched.
	        int[] verbs = layoutParams.getRules();
	        for (int i = 0; i < verbs.length; i++) {
	            if (verbs[i] != 0) {
	                layoutParams.removeRule(i);
	            }
	        }
	    }
	
	/**
	 * Text is centred at the top, with the image below it.
	 */
	private void layoutBottom(){
		LayoutParams textViewLayoutParams=(LayoutParams) textView.getLayoutParams();
		clearRules(textViewLayoutParams);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textView.setLayoutParams(textViewLayoutParams);
		
      	LayoutParams imageViewLayoutParams=(LayoutParams) imageView.getLayoutParams();
      	clearRules(imageViewLayoutParams);
      	imageViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      	imageViewLayoutParams.addRule(RelativeLayout.BELOW,textView.getId());
      	imageView.setLayoutParams(imageViewLayoutParams);
	}
	
	/**
	 * Image is centred at the top, with the text below it.
	 */
	private void layoutTop(){
		LayoutParams textViewLayoutParams=(LayoutParams) textView.getLayoutParams();
		clearRules(textViewLayoutParams);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textViewLayoutParams.addRule(RelativeLayout.BELOW,imageView.getId());
		textView.setLayoutParams(textViewLayoutParams);
		
      	LayoutParams imageViewLayoutParams=(LayoutParams) imageView.getLayoutParams();
      	clearRules(imageViewLayoutParams);
      	imageViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      	imageView.setLayoutParams(imageViewLayoutParams);
	}
	
	/**
	 * Image on the left and text to its right, both centred vertically.
	 */
	private void layoutLeft(){
		LayoutParams textViewLayoutParams=(LayoutParams) textView.getLayoutParams();
		clearRules(textViewLayoutParams);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		
      	LayoutParams imageViewLayoutParams=(LayoutParams) imageView.getLayoutParams();
      	clearRules(imageViewLayoutParams);
      	imageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      	imageView.setLayoutParams(imageViewLayoutParams);
	}
	
	/**
	 * Text on the left and image to its right, both centred vertically.
	 */
	private void layoutRight(){
		LayoutParams textViewLayoutParams=(LayoutParams) textView.getLayoutParams();
		clearRules(textViewLayoutParams);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(textViewLayoutParams);
		
      	LayoutParams imageViewLayoutParams=(LayoutParams) imageView.getLayoutParams();
      	clearRules(imageViewLayoutParams);
      	imageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      	imageViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
      	imageView.setLayoutParams(imageViewLayoutParams);
	}
	
	
	/**
	 * Changing the side does not move the spacing margin; call setDrawablePadding again afterwards
	 * to put it on the new side.
	 */
	public void setDrawablePosition(DrawablePosition drawablePosition){
		this.drawablePosition=drawablePosition;
		switch (drawablePosition) {
		case Top:
			layoutTop();
			break;
		case Bottom:
			layoutBottom();
			break;
		case Left:
			layoutLeft();
			break;
		case Right:
			layoutRight();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置图片与文字之间的间距，作为文字在图片一侧的外边距
	 */
	public void setDrawablePadding(int padding) {
		int leftPadding=0;
		int rightPadding=0;
		int topPadding=0;
		int bottomPadding=0;
		LayoutParams layoutParams=(LayoutParams) textView.getLayoutParams();
		// Only one margin is non-zero: Top gives the text a top margin, Right a right margin, and
		// so on; with padding 8 and Left the margins become (8, 0, 0, 0).
		switch (drawablePosition) {
		case Top:
			topPadding=padding;
			break;
		case Bottom:
			bottomPadding=padding;
			break;
		case Left:
 			leftPadding=padding;
			break;
		case Right:
 			rightPadding=padding;
			break;
		default:
			break;
		}
		layoutParams.setMargins(leftPadding, topPadding, rightPadding, bottomPadding);
		textView.setLayoutParams(layoutParams);
	}
	
	public void setImgResource(int resId){
		imageView.setImageResource(resId);
	}
	
	public void setText(String text){
		textView.setText(text);
	}
	
	/**
	 * Takes a colour resource id, not a colour value, and resolves it through the resources.
	 */
	public void setTextColor(int resId){
		textView.setTextColor(getResources().getColor(resId));
	}
	
	/**
	 * Uses the default scaled-pixel unit of setTextSize, with none of the constructor's
	 * conversion.
	 */
	public void setTextSize(float size){
		textView.setTextSize(size);
	}
	
	
}
