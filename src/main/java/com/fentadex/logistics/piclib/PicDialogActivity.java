/*
 * Host activity that has no picking logic of its own. It shows PicChooseDialog on creation and
 * forwards every activity result to PicPicker. PicPicker chains camera or gallery into crop and
 * finally finishes this activity.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fentadex.logistics.consignor.R;

public class PicDialogActivity extends Activity{

    PicChooseDialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picdialog);
        // The field starts null in every new instance, so a fresh dialog is built and shown each
        // time the activity is created.
        if (chooseDialog == null) {
            chooseDialog = new PicChooseDialog(this);
        }
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TAG", "on aty result: " + requestCode + "--" + resultCode);
        // All three request codes arrive here because PicPicker starts the camera, gallery and
        // crop activities from this activity.
        PicPicker.getInstance().handleActivityResult(this, requestCode,resultCode,data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 忽略配置变化
    }
}
