/*
 * Wraps the shared goods-viewing screen for the consignor app, supplying its own list fragment and
 * search presenter through the base class's factory hooks. The title bar's right button opens
 * subscription settings, and this screen closes itself once that screen reports success.
 */
package com.fentadex.logistics.consignor.cargo.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentadex.commonbusiness.cargo.list.ViewGoodsActivity;
import com.fentadex.commonbusiness.cargo.list.CargoListContract;
import com.fentadex.commonbusiness.cargo.list.CargoListFragment;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.SubscribeSettingActivity;

public class ConsignorViewGoodsActivity extends ViewGoodsActivity {
    /**
     * Fixed at 0 and used both to launch the settings screen and to recognise its reply in
     * onActivityResult.
     */
    private int requestCode = 0;

    /**
     * Builds an explicit intent for this activity carrying origin and dest as int extras named
     * "start" and "end".
     */
    public static Intent newIntent(Context context, int origin, int dest) {
        Intent intent = new Intent(context, ConsignorViewGoodsActivity.class);
        intent.putExtra("start", origin);
        intent.putExtra("end", dest);
        return intent;
    }

    @Override
    protected CargoListFragment createFragment() {
        return new ConsignorGoodsListFragment();
    }

    @Override
    protected CargoListContract.Presenter createPresenter(CargoListContract.View searchListener, int start, int end, boolean refreshOnCacheLoad, String defSubId) {
        // Passes every argument through unchanged, so the base class controls the route,
        // cache-refresh flag and default subscription id.
        return new ConsignorGoodsSearchPresenter(searchListener, start, end, refreshOnCacheLoad, defSubId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right_text:
                Intent intent = new Intent(getBaseContext(), SubscribeSettingActivity.class);
                // subId is inherited from the base class and handed on as "sub_id".
                intent.putExtra("sub_id", subId);
                startActivityForResult(intent, requestCode);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class still sees every result first; only a RESULT_OK reply to this screen's
        // own request finishes the activity, so a cancel leaves it open.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
