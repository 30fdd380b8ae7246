/*
 * Positive-button handler of the plain success dialog shown after publishing; it finishes the
 * publish form held by the owning task.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2.PositiveCallback;

class PublishSuccessConfirmListener implements PositiveCallback
{
    final PublishTask outer;

    PublishSuccessConfirmListener(PublishTask o)
    {
        outer = o;
    }

    @Override
    public void onPositive()
    {
        // 关闭弹出框后直接关闭了发货界面
        outer.activity.finish();
    }
}
