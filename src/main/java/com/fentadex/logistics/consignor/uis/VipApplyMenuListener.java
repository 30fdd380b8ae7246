/*
 * Turns the chosen dialog item into a photo source for VipApplyActivity: index 0 takes a photo, 1
 * picks from the gallery, and any other index does nothing.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Context;

import com.fentadex.logistics.consignor.common.ui.widget.DialogHelper;

class VipApplyMenuListener extends DialogHelper {
	final VipApplyActivity activity;

	VipApplyMenuListener(VipApplyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onSelect(int which) {
		switch (which) {
			case 0:
				activity.takePhoto();
				break;
			case 1:
				activity.pickFromGallery();
				break;
		}
	}
}
