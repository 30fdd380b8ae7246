/*
 * Cancel handler for the goods-type dialog on the publish form; it does nothing, so the current
 * goods type and label remain.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;

class GoodsTypeCancelListener implements GoodsTypeDialog.OnCancelListener
{
    final PublishFormActivity activity;

    GoodsTypeCancelListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onCancel()
    {
    }
}
