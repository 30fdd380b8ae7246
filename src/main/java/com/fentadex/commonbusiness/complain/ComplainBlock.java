/*
 * Builds a complaint form section from a layout holding a reason list and a text box, and loads
 * the list's reasons from ComplainApi once setScene supplies a client type and scene code. The
 * response callback fills the adapter and sets choicesLoaded, which screens read through
 * isChoicesLoaded to tell "nothing picked" apart from "nothing to pick". A failed load leaves the
 * flag false and the list empty. Screens read the picked reason with getChoice and the typed text
 * with getComplainContent.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentadex.commonbusiness.complain.ComplainRequests.ComplainChoiceRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollListView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.InputTextFilter;

import com.fentadex.logistics.consignor.R;
import network.ServiceFactory;
import retrofit2.Call;

/**
 * Form section shared by the complaint screens: a reason list fetched from the server for a scene,
 * plus a free-text box that goes through InputTextFilter.
 */
public class ComplainBlock extends LinearLayout {

    private int clientType;
    private int sceneCode;
    /**
     * One callback instance serves every fetch this view starts; on success the flag is set before
     * the adapter receives the new list.
     */
    private ResponseCallback<ComplainChoicesResponse> choicesCallback = new ResponseCallback(getContext()) {
        @Override
        protected void onSuccessResponse(Object result) {
            handleChoices((ComplainChoicesResponse) result);
        }

        protected void handleChoices(ComplainChoicesResponse response) {
            choicesLoaded = true;
            choiceAdapter.setDatas(response.choices);
            choiceAdapter.notifyDataSetChanged();
        }

        // Leaves choicesLoaded false, so the submit checks on both complaint screens let a
        // submission through without a picked reason as long as text is present.
        @Override
        public void onFailure(Call call, Throwable e) {
            // 加载失败时静默处理
        }
    };

    NoScrollListView choiceList;
    EditText contentInput;
    ComplainChoiceAdapter choiceAdapter;

    private boolean choicesLoaded = false;

    public ComplainBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.block_complain_common, this);
        setOrientation(VERTICAL);
        choiceList = (NoScrollListView) findViewById(R.id.list_complain_choice);
        contentInput = (EditText) findViewById(R.id.et_complain_content);
        choiceAdapter = new ComplainChoiceAdapter(context);
        choiceList.setAdapter(choiceAdapter);

        // Replaces any filters the layout put on the box with a single InputTextFilter.
        contentInput.setFilters(new InputFilter[]{new InputTextFilter()});
    }

    public EditText getEtContent() {
        return contentInput;
    }

    /**
     * Each call stores the pair and sends a new request; no reasons are fetched until this is
     * called.
     */
    public void setScene(int clientType, int sceneCode) {
        this.clientType = clientType;
        this.sceneCode = sceneCode;
        getComplainChoices();
    }

    private void getComplainChoices() {
        ServiceFactory.create(ComplainApi.class).getComplainChoices(new ComplainChoiceRequest(clientType, sceneCode)).enqueue(choicesCallback);
    }


    /**
     * Null when the adapter has no selected choice.
     */
    @Nullable
    public ComplainChoicesResponse.ComplainChoice getChoice() {
        return choiceAdapter.getSelectedChoice();
    }

    public String getComplainContent(){
        return contentInput.getText().toString();
    }


    public boolean isChoicesLoaded() {
        return choicesLoaded;
    }
}
