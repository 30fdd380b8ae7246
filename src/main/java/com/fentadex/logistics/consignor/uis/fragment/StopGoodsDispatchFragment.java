/*
 * Screen shown while goods dispatch is off. Tapping its start image broadcasts a tap event, then
 * runs StartDispatchTask. On success, that task tells the SubscribePanelFragment callback to
 * switch to list mode, so the callback must be supplied through setCallback first.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StopGoodsDispatchFragment extends Fragment {

    /**
     * Same value as the pageName written into the logged event.
     */
    public static final String PAGE_NAME = "subscribe_hall";

    private View rootView;

    /**
     * Must be set through setCallback before StartDispatchTask succeeds, because that task calls
     * setListMode on it.
     */
    SubscribePanelFragment callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout parameters from the XML
        // are not applied against a container.
        rootView = inflater.inflate(R.layout.fragment_stop_goods_dispatch, null);

        rootView.findViewById(R.id.btn_title_left_img).setVisibility(View.GONE);
        ((TextView)rootView.findViewById(R.id.tv_title)).setText("配货大厅");

        rootView.findViewById(R.id.img_start_goods_dispatch).setOnClickListener(new StopGoodsDispatchClickListener(this));
        return rootView;
    }

    protected void switchOn() {
        try {
            // The event is sent before the task starts. A JSONException is only printed, so the
            // task still runs.
            sendSwitchEventLog("");
        } catch (JSONException e){
            e.printStackTrace();
        }
        new StartDispatchTask(this,getActivity()).execute();
    }

    /**
     * 向外部发送广播
     */
    public void sendSwitchEventLog(String request_id) throws JSONException{
        // Builds a JSON tap event for the switch control, with turn_flag set to on and empty
        // referrer fields, and broadcasts it as the data extra. switchOn passes an empty request
        // id. getActivity must be non-null here.
        String pageName = "subscribe_hall";
        String referRequestId = "";
        String referPageName = "";
        String elementLabel = "switch_control";
        String eventType = "tap";
        // 新建一个 Intent
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", pageName);
        jsonObject.put("request_id", request_id);
        jsonObject.put("refer_request_id", referRequestId);
        jsonObject.put("refer_page_name", referPageName);
        jsonObject.put("element_id", elementLabel);
        jsonObject.put("event_type", eventType);
        jsonObject.put("turn_flag", "on");
        intent.putExtra("data", jsonObject.toString());

        getActivity().sendBroadcast(intent);
    }

    /**
     * Stores the panel that StartDispatchTask switches to list mode after a successful turn-on.
     */
    public void setCallback(SubscribePanelFragment callback) {
        this.callback = callback;
    }
}
