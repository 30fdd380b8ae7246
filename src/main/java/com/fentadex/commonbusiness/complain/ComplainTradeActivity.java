/*
 * Shows a complaint form for an existing trade. The caller passes a prepared SubmitComplRequest
 * through start; onCreate reads it back and loads complaint reasons using its complType and
 * complSource as the scene. The layout's submit action calls submitComplain, which checks the
 * reason, the text and the negotiated fee, writes them into that same request object and sends it.
 * The response callback hides the loading indicator and, on success, shows a dialog that cannot be
 * dismissed except by its button, which closes the screen; failures are logged with the order id.
 */
package com.fentadex.commonbusiness.complain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.complain.ComplainRequests.SubmitComplRequest;
import com.fentadex.commonbusiness.servicecall.ServiceCaller;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmInputItemLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.util.NumberUtil;

import com.fentadex.logistics.consignor.R;
import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;

public class ComplainTradeActivity extends CommonActivity {
    public static final String EXTRA_COMPLAIN_REQUEST = "complainRequest";
    /**
     * Stores the request under EXTRA_COMPLAIN_REQUEST using its Parcelable form; onCreate reads
     * the same key.
     */
    public static void start(Activity activity,SubmitComplRequest request){
        Intent intent = new Intent(activity, ComplainTradeActivity.class);
        intent.putExtra(EXTRA_COMPLAIN_REQUEST,request);
        activity.startActivity(intent);
    }

    YmmInputItemLayout feeInput;
    ComplainBlock complainBlock;

    private SubmitComplRequest request;
    private ResponseCallback<BaseResponse> submitCallback = new ResponseCallback(getActivity()) {
        @Override
        protected void onSuccessResponse(Object result) {
            handleSuccess((BaseResponse) result);
        }

        // Runs for each HTTP response; the loading indicator is hidden after the base class has
        // handled the response.
        @Override
        public void onResponse(Call call, Response response) {
            super.onResponse(call, response);
            ComplainTradeActivity.this.hideLoading();
        }

        protected void handleSuccess(BaseResponse result) {
            new AlertDialog.Builder(ComplainTradeActivity.this.getActivity()).setMessage("投诉提交成功")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ComplainTradeActivity.this.finish();
                        }
                    }).setCancelable(false).create().show();
        }

        // The error is logged before the base handler runs, keyed by the order id from the
        // incoming request.
        @Override
        public void onFailure(Call call, Throwable e) {
            ErrorLogger.error().module("orders").scenario("complain").param("order_id",request.orderId).exception(e).enqueue();
            super.onFailure(call, e);
            ComplainTradeActivity.this.hideLoading();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_trade);
        // The rest of onCreate and submitComplain dereference this request, so the launching
        // Intent must carry it, as start does.
        request = getIntent().getParcelableExtra(EXTRA_COMPLAIN_REQUEST);
        ErrorLogger.monitor().scenario("complain").info().view().param("message_id",request.cargoId).track();
        setupTitlebar();
        complainBlock = (ComplainBlock) findViewById(R.id.complain_block);
        feeInput = (YmmInputItemLayout) findViewById(R.id.input_fee);
        feeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Reasons are looked up with the request's complType as the client type and complSource as
        // the scene code.
        complainBlock.setScene(request.complType, request.complSource);
    }

    private int getFee() {
        return NumberUtil.toInt(feeInput.getInput());
    }

    private void setupTitlebar() {
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setLeftBack(this);
        titlebar.setTitle("投诉");
        titlebar.setRightText("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceCaller.callService(getActivity());
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast. With a loaded list and no
     * selection, the first check stops. If the list never loaded, having no selection is allowed,
     * but then text is required; a selection whose reasonCode is 0 also requires text. Finally the
     * fee field must not be empty.
     */
    public void submitComplain(View view) {
        ComplainChoicesResponse.ComplainChoice choice = complainBlock.getChoice();
        String content = complainBlock.getComplainContent();
        int fee = getFee();

        if (choice == null && complainBlock.isChoicesLoaded()) {
            ToastUtil.showToast(getActivity(), "至少选择一个选项");
            return;
        } else if ((choice == null || choice.reasonCode == 0) && TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), "补充内容不能为空");
            return;
        } else if (TextUtils.isEmpty(feeInput.getInput())) {
            ToastUtil.showToast(getActivity(), "请正确填写协商的运费，以便我们更好的处理纠纷");
            return;
        }
        // Without a choice the reason is sent as 0, the same code the checks above treat as
        // needing text.
        request.complReason = choice == null ? 0 : choice.reasonCode;
        request.complReasonDesc = content;
        // The typed fee is multiplied by 100 before sending, so 250 in the field is sent as 25000.
        request.freight = fee * 100;
        Call<BaseResponse> call = ServiceFactory.create(ComplainApi.class).submitComplain(request);
        // The indicator is shown before enqueue, so the callback's hideLoading always comes after
        // it.
        showLoading();
        call.enqueue(submitCallback);
    }

}
