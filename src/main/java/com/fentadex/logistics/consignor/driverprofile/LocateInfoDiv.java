/*
 * Shows a driver's latest location as a time line and an address line under a fixed title.
 * bindLocation formats the timestamp, converts the coordinates with
 * MapBlock.Helper.convertMapAxis, and resolves an address asynchronously through
 * ReverseGeoLocator, keyed by driver id. When no address comes back it falls back to the city name
 * for cityId, and when that city is unknown or invalid it hides the whole block. Click handling
 * goes on the inner body view rather than the block itself.
 */
package com.fentadex.logistics.consignor.driverprofile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;
import com.fentadex.logistics.consignor.order.MapBlock;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;

public class LocateInfoDiv extends LinearLayout {

    private DivTitle titleView;
    private TextView timeView;
    private TextView addressView;

    public interface LocateInfoSource {
        String getTimeText();

        String getAddressText();
    }

    public LocateInfoDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view before the child lookups below, which would otherwise
        // return null.
        View.inflate(context, R.layout.div_locate_info, this);
        setOrientation(LinearLayout.VERTICAL);
        titleView = (DivTitle) findViewById(R.id.title_locate_info);
        timeView = (TextView) findViewById(R.id.tv_locate_time);
        addressView = (TextView) findViewById(R.id.tv_locate_addr);
        titleView.setTitle("最近定位信息");
    }

    public void bindLocation(long driverId, double latitude, double longitude, long updateDate, final int cityId) {
        // The time is set at once, while the address fills in later from the geocoding callback.
        timeView.setText(DateUtil.formatTime(updateDate));
        LatLng latLng = new LatLng(latitude, longitude);
        latLng = MapBlock.Helper.convertMapAxis(latLng);
        ReverseGeoLocator resolver = new ReverseGeoLocator(getContext());
        // The locator takes longitude before latitude, the reverse of the LatLng constructor.
        resolver.locateWithCallback(driverId, latLng.longitude, latLng.latitude, new ReverseGeoLocator.LocationCallback() {
            @Override
            public void onLocated(Long itemId, String address) {
                if (!TextUtils.isEmpty(address)) {
                    titleView.setBottomLineVisible(false);
                    addressView.setText(address);
                } else {
                    // No resolved address: fall back to the city name, or hide the block
                    CityInfo cityInfo = CityManager.getInstance(getContext()).getCity(cityId);
                    if (cityInfo != null && cityInfo.isValid()) {
                        titleView.setBottomLineVisible(false);
                        addressView.setText(CityManager.getInstance(getContext()).getCityName(cityId));
                    } else {
                        // The bottom line is restored before hiding, so the title is back in its
                        // default state if the block is shown again.
                        titleView.setBottomLineVisible(true);
                        setVisibility(View.GONE);
                    }

                }
            }
        });

    }

    public void setOnDivClickListener(OnClickListener listener) {
        // Only the body child is clickable, not the title.
        findViewById(R.id.body_locate_info).setOnClickListener(listener);
    }
}
