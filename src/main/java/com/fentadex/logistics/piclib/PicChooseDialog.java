package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import resources.ResourceIds;

public class PicChooseDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private TextView takePhotoView;
    private TextView albumView;
    private Activity activity;

    public PicChooseDialog(Activity context) {
        super(context, ResourceIds.StyleIds.CustomDialog);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.dialog_pichoose);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = ScreenUtils.getScreenWidth(getContext()); // 宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        p.dimAmount = 0.3f;
        getWindow().setAttributes(p); // 设置生效
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(ResourceIds.StyleIds.PopUpAnimation);
        albumView = (TextView) findViewById(ResourceIds.ViewIds.tv_album);
        takePhotoView = (TextView) findViewById(ResourceIds.ViewIds.tv_takephoto);
        albumView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ResourceIds.ViewIds.tv_album){
            PicPicker.getInstance().openGallery(activity);
        }else if(id == ResourceIds.ViewIds.tv_takephoto){
             PicPicker.getInstance().openCamera(activity);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if(activity != null){
            activity.finish();
        }
    }
}
