/*
 * Shows how far the user's member application has got and offers the next step for each state.
 * onCreateView binds the views, starts VipStatusLoadTask and sets vipStatus from the stored member
 * flag. When the task finishes, it calls refreshStatus and then showStatus with the fetched text,
 * which updates the texts, icon and button. The button's action depends on vipStatus: apply or
 * reapply through VipApplyActivity, restart through WelcomeActivity, or nothing while processing.
 * The status is reloaded on each resume and after a successful application.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.WelcomeActivity;
import com.fentadex.logistics.consignor.uis.VipApplyActivity;

import app.auth.AuthStatusDialogs;
import app.model.AppPrefs;
import app.util4.Logger;

public class VipStatusFragment extends Fragment implements View.OnClickListener {
    private TextView statusView;
    private TextView descriptionView;
    private TextView reasonView;
    private Button confirmButton;
    /**
     * Request code that routes VipApplyActivity's result back to onActivityResult.
     */
    private static final int REQUEST_APPLY_VIP = 100;

    enum VipStatus {
        FAILED,
        ORIGINAL,
        SUCCESS,
        PROCESSING
    }

    /**
     * Only refreshStatus sets this; onClick and showStatus read it.
     */
    private VipStatus vipStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_vip_status, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("发货");
        view.findViewById(R.id.btn_title_left_img).setVisibility(View.GONE);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        statusView = (TextView) view.findViewById(R.id.tv_status);
        reasonView = (TextView) view.findViewById(R.id.tv_reason);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // The load runs asynchronously, while refreshStatus runs at once, so vipStatus comes from
        // the stored flag before any result arrives.
        loadStatus();
        refreshStatus();
        return view;
    }

    /**
     * Maps the current user's stored member flag to vipStatus: 0 is original, 1 is success, 2 is
     * processing and -1 is failed. Any other flag leaves vipStatus unchanged.
     */
    final void refreshStatus() {
        int flag = AppPrefs.getMemberAuthenticateFlag(AppPrefs.getUserId());
        switch (flag) {
            case 0:
                vipStatus = VipStatus.ORIGINAL;
                break;
            case 1:
                vipStatus = VipStatus.SUCCESS;
                break;
            case 2:
                vipStatus = VipStatus.PROCESSING;
                break;
            case -1:
                vipStatus = VipStatus.FAILED;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            AuthStatusDialogs authStatusDialogs = new AuthStatusDialogs(getActivity());
            // Both checks must return true before the state is acted on; if either fails, the
            // click does nothing here.
            if (authStatusDialogs.checkAuthentication() && authStatusDialogs.checkApplyMemberOngoing()) {
                switch (vipStatus) {
                    case ORIGINAL:
                    case FAILED:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), VipApplyActivity.class);
                        // The original and failed states open the application screen, and a
                        // RESULT_OK return reloads the status.
                        startActivityForResult(intent, REQUEST_APPLY_VIP);
                        break;
                    case SUCCESS:
                        startActivity(new Intent(getActivity(), WelcomeActivity.class));
                        // Success opens the welcome screen and finishes the host activity, so back
                        // navigation does not return here.
                        getActivity().finish();
                        break;
                    case PROCESSING:
                        // Processing does nothing; showStatus hides the button in this state.
                        break;
                }
            }
        }
    }


    private void loadStatus() {
        new VipStatusLoadTask(this, getActivity(), R.string.loading, -1, false, true, false).execute();
    }

    /**
     * Rebuilds the status panel for the current vipStatus. The reason is the text
     * VipStatusLoadTask fetched, shown only in the failed state after the failure prefix.
     */
    final void showStatus(String reason) {
        // Hiding the reason first keeps text from an earlier failed state off the other states.
        reasonView.setVisibility(View.GONE);
        switch (vipStatus) {
            case FAILED:
                statusView.setText("");
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_vip_failed, 0, 0);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText("重新申请");
                reasonView.setText("失败原因：" + reason);
                descriptionView.setText(R.string.apply_vip_filed);
                reasonView.setVisibility(View.VISIBLE);
                break;
            case ORIGINAL:
                statusView.setText("示例物流提醒您");
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_logo_vip, 0, 0);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText("立即申请");
                descriptionView.setText(R.string.apply_vip_original);
                break;
            case SUCCESS:
                statusView.setText("");
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_vip_success, 0, 0);
                // In the success state the button stays visible as the re-login action that
                // onClick handles.
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText("重新登录");
                descriptionView.setText(R.string.apply_vip_success);
                break;
            case PROCESSING:
                statusView.setText("");
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_vip_processing, 0, 0);
                confirmButton.setVisibility(View.GONE);
                descriptionView.setText(R.string.apply_vip_processing);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the application screen triggers a reload; any other return keeps
        // the current display.
        if (requestCode == REQUEST_APPLY_VIP) {
            if (resultCode == Activity.RESULT_OK) {
                loadStatus();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreateView on the first showing, so that showing starts two
        // loads; each later return reloads once.
        loadStatus();
        // These lifecycle callbacks only log their name under the "dev" tag.
        Logger.info("dev", "onResume");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info("dev", "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("dev", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("dev", "onDestroyView");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("dev", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("dev", "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("dev", "onStart");
    }
}
