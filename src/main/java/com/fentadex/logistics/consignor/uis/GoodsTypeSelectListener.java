/*
 * Records the goods type chosen in the dialog and shows its label on the publish form.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;

class GoodsTypeSelectListener implements GoodsTypeDialog.OnSelectListener
{
    final PublishFormActivity activity;

    GoodsTypeSelectListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onSelect(int index, int which)
    {
        // The stored id comes from index while the label comes from position which; the two
        // arguments need not match.
        activity.goodsTypeId = index;
        activity.goodsTypeView.setText(activity.goodsTypes
                .get(which).getLabel());
    }
}
