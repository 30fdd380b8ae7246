/*
 * A frame that inflates a tag layout and fills its inner TextView with points text that PointsApi
 * fetches by config id. The frame starts hidden and becomes visible only when a response carries
 * non-empty text, which is rendered as HTML. Empty data or a failed request hides it again, and
 * nothing is requested while PointsSwitch is off.
 */
package com.fentadex.commonbusiness.points.div;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.points.PointsApi;
import com.fentadex.commonbusiness.points.PointsSwitch;
import com.fentadex.commonbusiness.points.PointsTextInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import response.ApiResponse;

import com.fentadex.logistics.consignor.R;

import retrofit2.Call;

public class TagPointsDiv extends FrameLayout {
    private TextView pointsText;

    public TagPointsDiv(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.div_tag_points, this);
        pointsText = (TextView) findViewById(R.id.tv_text);
        // Hidden until a successful response carries text.
        setVisibility(GONE);
    }

    public void loadPoints(int configId) {
        if (!PointsSwitch.isEnabled()) {
            return;
        }
        PointsApi.requestPointsText(configId).enqueue(new ResponseCallback() {
            @Override
            protected void onSuccessResponse(Object o) {
                handlePointsResponse((ApiResponse<PointsTextInfo>) o);

            }

            protected void handlePointsResponse(ApiResponse<PointsTextInfo> response) {
                super.onSuccessResponse(response);
                if (response.data != null && !TextUtils.isEmpty(response.data.text)) {
                    setVisibility(VISIBLE);
                    pointsText.setText(Html.fromHtml(response.data.text));
                } else {
                    // There is no pinned state here, so every empty result hides the frame, even
                    // one that follows an earlier success.
                    setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                setVisibility(GONE);
            }
        });
    }

}
