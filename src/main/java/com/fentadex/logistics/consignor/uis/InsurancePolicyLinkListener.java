/*
 * Opens the in-app web content screen with a fixed title when the policy-instruction row is
 * clicked, loading the address that InsurancePolicyLoadTask fetched.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.ViewWebContentActivity;

class InsurancePolicyLinkListener implements View.OnClickListener {
    final InsurancePolicyLoadTask task;
    final String url;

    InsurancePolicyLinkListener(final InsurancePolicyLoadTask task,final String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(task.activity.getBaseContext(), ViewWebContentActivity.class);
        intent.putExtra("title","保单说明");
        // A null or empty address falls back to a fixed default page, so the web screen always
        // receives a url extra.
        if(!TextUtils.isEmpty(url)){
            intent.putExtra("url", url);
        }else {
            intent.putExtra("url","http://image.consignor.example/insurance/insurance-rules.html");
        }
        task.activity.startActivity(intent);
    }
}
