/*
 * Bottom-anchored dialog that lets the user pick from the album or take a photo. Each tap hands
 * the host activity to the shared PicPicker, which starts the chosen activity for a result.
 * Dismissing the dialog finishes that host activity.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class PicChooseDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private TextView takePhotoView;
    private TextView albumView;
    private Activity activity;

    public PicChooseDialog(Activity context) {
        super(context, R.style.CustomDialog);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pichoose);
        // Touching outside does not close the dialog, so it is only dismissed by back or an
        // explicit call, and each of those also finishes the host through onDismiss.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = ScreenUtils.getScreenWidth(getContext()); // 宽度设置为屏幕宽度
        // Full screen width plus bottom gravity makes the dialog span the bottom edge; the 0.3 dim
        // only shows because FLAG_DIM_BEHIND is added below.
        p.gravity = Gravity.BOTTOM;
        p.dimAmount = 0.3f;
        getWindow().setAttributes(p); // 设置生效
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(R.style.PopUpAnimation);
        albumView = (TextView) findViewById(R.id.tv_album);
        takePhotoView = (TextView) findViewById(R.id.tv_takephoto);
        albumView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_album){
            // The host activity is passed rather than the dialog context, so the result comes back
            // to its onActivityResult.
            PicPicker.getInstance().openGallery(activity);
        }else if(id == R.id.tv_takephoto){
             PicPicker.getInstance().openCamera(activity);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // onClick never dismisses the dialog, so this runs only when the user backs out, ending
        // the empty host activity with it.
        if(activity != null){
            activity.finish();
        }
    }
}
