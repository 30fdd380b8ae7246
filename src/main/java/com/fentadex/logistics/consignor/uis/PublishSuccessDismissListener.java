/*
 * When the success dialog is dismissed, finishes the publish form and, if the insurance box exists
 * and is checked, fetches publish info.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.DialogInterface;

class PublishSuccessDismissListener implements
        android.content.DialogInterface.OnDismissListener
{
    final PublishTask outer;

    PublishSuccessDismissListener(PublishTask o)
    {
        outer = o;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // 关闭发货页面
        outer.activity.finish();
        // finish only marks the activity to close, so this call still runs on it afterwards.
        if (outer.activity.buyEnsuranceCheckBox != null && outer.activity.buyEnsuranceCheckBox.isChecked()) {
            outer.activity.fetchPublishInfo();
        }
    }
}
