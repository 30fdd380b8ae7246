package com.fentadex.logistics.consignor.uis;

/**
 * Shows the publish form's guide once the form has been laid out.
 */
class GuideRunnable implements Runnable {
    final PublishGoodsActivity activity;

    GuideRunnable(PublishGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showGuide();
    }
}
