/*
 * A text view that shows server-configured points text, rendered as HTML, and stays hidden
 * otherwise. Two fetch paths exist: loadPoints asks PointsApi for text by config id, and
 * loadPointsWithOffset asks for detail by config id and offset, with loadPointsDefault using
 * offset 0. Each path returns early when PointsSwitch is off, leaving visibility as it was. The
 * pinned flag, set by show() and read by every callback, decides whether an empty or failed
 * response hides the view.
 */
package com.fentadex.commonbusiness.points.div;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.commonbusiness.points.PointsApi;
import com.fentadex.commonbusiness.points.PointsDetailInfo;
import com.fentadex.commonbusiness.points.PointsSwitch;
import com.fentadex.commonbusiness.points.PointsTextInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import response.ApiResponse;

import retrofit2.Call;

public class PointsTextView extends AppCompatTextView {

    //默认不展示，后台有配置才展示，如果后台配置了，说明本地带的pinned就失效了
    private boolean pinned = false;

    public PointsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // pinned is still false at construction, so the view always starts GONE.
        if (!pinned) {
            setVisibility(GONE);
        }
    }

    public void show() {
        pinned = true;
        setVisibility(VISIBLE);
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
                // Null data or empty text counts as no configuration. For example, data.text ""
                // takes the else branch and hides the view unless show() was called.
                if (response.data != null && !TextUtils.isEmpty(response.data.text)) {
                    setVisibility(VISIBLE);
                    setText(Html.fromHtml(response.data.text));
                }else{
                    if(!pinned){
                        setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                if (!pinned) {
                    setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Repeats the switch check even though loadPointsWithOffset also checks it, so the call is a
     * no-op when the switch is off.
     */
    public void loadPointsDefault(int configId) {
        if (!PointsSwitch.isEnabled()) {
            return;
        }
        loadPointsWithOffset(configId, 0);
    }

    /**
     * Same handling as loadPoints, but against the detail endpoint, where the offset is passed
     * through to the request.
     */
    public void loadPointsWithOffset(int configId, long offset) {
        if (!PointsSwitch.isEnabled()) {
            return;
        }
        PointsApi.requestPointsDetail(configId, offset).enqueue(new ResponseCallback() {

            @Override
            protected void onSuccessResponse(Object o) {
                handlePointsResponse((ApiResponse<PointsDetailInfo>) o);
            }

            protected void handlePointsResponse(ApiResponse<PointsDetailInfo> response) {
                super.onSuccessResponse(response);
                if (response.data != null && !TextUtils.isEmpty(response.data.text)) {
                    setVisibility(VISIBLE);
                    setText(Html.fromHtml(response.data.text));
                }else{
                    if(!pinned){
                        setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                super.onFailure(call, throwable);
                if (!pinned) {
                    setVisibility(GONE);
                }
            }
        });
    }
}
