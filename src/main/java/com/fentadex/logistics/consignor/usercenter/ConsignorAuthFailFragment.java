/*
 * Shows a consignor's pending or failed authentication with an action to submit or resubmit
 * verification, plus items for settings, a QR code and a mileage calculator. newInstance stores
 * the auth result and telephone as arguments, and bindAuthResult fills the header from them. Later
 * results arrive through the AuthManager listener, registered only while resumed, or through the
 * event-bus method; both rebind on the main thread after a 16 ms delay. An OK result from
 * verification launches GetAuthResultService, and the QR item's visibility comes from
 * InviteCodeAppLoader, started in onActivityCreated.
 */
package com.fentadex.logistics.consignor.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.commonbusiness.auth.AuthFailHeader;
import com.fentadex.commonbusiness.auth.AuthResult;
import com.fentadex.commonbusiness.auth.AuthManager;
import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.auth.GetAuthResultService;
import com.fentadex.logistics.consignor.common.ui.SettingsActivity;
import com.fentadex.logistics.consignor.model.InnerAppInfo;
import com.fentadex.logistics.consignor.verify.VerifyActivity;
import com.fentadex.logistics.util.UrlHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmItemLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import innerapp.InviteCodeAppLoader;
import loader.InnerAppLoader;

import org.json.JSONException;

public class ConsignorAuthFailFragment extends Fragment implements View.OnClickListener, AuthManager.AuthListener, InnerAppLoader.Callback {

    /**
     * Request code used to start VerifyActivity; onActivityResult checks only the result code.
     */
    public static final int REQUEST_CODE_VERIFY = 153;

    private static final String KEY_AUTH_RESULT = "auth_result";
    private static final String KEY_TELEPHONE   = "telephone";

    private AuthFailHeader authFailHeader;
    private String         telephone;


    /**
     * Stored as arguments so the fragment can be recreated with the same data.
     */
    public static ConsignorAuthFailFragment newInstance(AuthResult authResult,
                                                        String telephone) {
        ConsignorAuthFailFragment fragment = new ConsignorAuthFailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_AUTH_RESULT, authResult);
        bundle.putString(KEY_TELEPHONE, telephone);
        fragment.setArguments(bundle);

        return fragment;
    }

    private YmmItemLayout qrCodeItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth_fail, container, false);

        authFailHeader = (AuthFailHeader) rootView.findViewById(R.id.driver_auth_fail);
        qrCodeItem = (YmmItemLayout)rootView.findViewById(R.id.item_qrcode);
        qrCodeItem.setOnClickListener(this);
        YmmItemLayout moreItem = (YmmItemLayout)rootView.findViewById(R.id.item_more_auth_fail);
        moreItem.setOnClickListener(this);
        ((YmmItemLayout) rootView.findViewById(R.id.item_more_mileage)).setOnClickListener(this);

        // The badge on the "more" item follows ConsignorApi.shouldShowMore.
        if (ConsignorApi.shouldShowMore(getActivity())) {
            moreItem.showBadge();
        } else {
            moreItem.hideBadge();
        }

        // telephone must be read before bindAuthResult, which shows it as the header name.
        AuthResult authResult = (AuthResult) getArguments().getSerializable(KEY_AUTH_RESULT);
        telephone = getArguments().getString(KEY_TELEPHONE);
        bindAuthResult(authResult);

        return rootView;
    }

    private void bindAuthResult(final AuthResult authResult) {

        if (authResult != null) {
            authFailHeader.setName(telephone);
            authFailHeader.setAuthFailReason(authResult.getAuditMsg());
            authFailHeader.setAuthState(authResult.getAuditStatusMsg());
            // The action starts hidden with an empty label; only statuses -1 and 1 set a label.
            String btnMsg = "";
            authFailHeader.setActionVisible(false);
            // For status -1, the label asks for resubmission, and any non-empty failure message is
            // added on a new line after the audit message.
            if (authResult.getAuditStatus() == -1) {//失败
                btnMsg = "重新提交";
                authFailHeader.setActionVisible(true);
                if (!TextUtils.isEmpty(authResult.getFailureMsg())){
                    authFailHeader.setAuthFailReason(authResult.getAuditMsg()+"\n失败原因:" +authResult.getFailureMsg());
                }
            } else if (authResult.getAuditStatus() == 1) {//提交
                btnMsg = "立即提交";
                authFailHeader.setActionVisible(true);
            }
            // Each rebind replaces this listener, which captures the current authResult.
            authFailHeader.setAction(btnMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing unless this fragment and its parent fragment are both
                    // attached.
                    if (isAdded() && getParentFragment() != null
                            && getParentFragment().isAdded()){
                        // resubmit is false only for status 1, a first submission, and true for
                        // every other status.
                        boolean resubmit = true;
                        if (authResult.getAuditStatus() == 1){
                            resubmit = false;
                        }
                        VerifyActivity.startForResult(ConsignorAuthFailFragment.this, REQUEST_CODE_VERIFY, authResult.getStep(), resubmit);
                    }

                }
            });
            // This final check overrides the visibility set above: statuses 2, 3 and 4 hide the
            // action, and any other status shows it. For example, status 0 shows the action with
            // an empty label.
            if (authResult.getAuditStatus() != 4){
                if (authResult.getAuditStatus() == 2 || authResult.getAuditStatus() == 3){
                    authFailHeader.setActionVisible(false);
                }else{
                    authFailHeader.setActionVisible(true);
                }
            }else{
                authFailHeader.setActionVisible(false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_more_auth_fail:
                try {
                    ConsignorApi.logEvent(getActivity(), "more");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Started from the host activity, so its result goes to the activity, not to this
                // fragment's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 0);
                break;
            case R.id.item_qrcode:
                // The presenter stays null until onActivityCreated has run.
                if (qrCodePresenter!=null){
                    qrCodePresenter.open(getActivity());
                }
                break;
            case R.id.item_more_mileage:
                try {
                    ConsignorApi.logEvent(getActivity(), "calc_distance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(getActivity())
                        .title("里程计算")
                        .url(UrlHelper.buildUrl("/mileage/index.html"))));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed; results sent while paused are not delivered
        // through this listener.
        AuthManager.getInstance().addAuthListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().removeAuthListener(this);
    }

    @EventSubscribe
    @Keep
    public void whenGetAuthResultInFuture(final AuthResult authResult){
        if (authResult != null){
            onAuthResult(authResult);
        }

    }

    @Override
    public void onAuthResult(@NonNull final AuthResult authResult) {
        // Nothing is posted when the fragment is detached. Posting to the main looper after 16 ms
        // makes the rebind run on the UI thread, whatever thread delivered the result.
        if (isAdded()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindAuthResult(authResult);
                }
            }, 16);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK return from VerifyActivity launches GetAuthResultService to fetch the updated
        // result.
        if (resultCode == Activity.RESULT_OK) {
            GetAuthResultService.launch();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        qrCodePresenter =  new InviteCodeAppLoader(getActivity());
        // The presenter's hash code is its loader id, and this fragment receives the callback.
        qrCodePresenter.attach(getLoaderManager(), qrCodePresenter.hashCode(), this);
        qrCodePresenter.load();
    }

    private InnerAppLoader qrCodePresenter;
    @Override
    public void onInnerAppLoaded(@Nullable InnerAppInfo appInfo, String code) {
        // Only the "MyQrCode" entry is handled. The item is shown, with the app's name, only when
        // appInfo exists and getIsVisual is 1; otherwise it is hidden.
        if ("MyQrCode".equals(code)){
            if (appInfo != null && appInfo.getIsVisual() == 1) {
                qrCodeItem.setItemText(appInfo.getName());
                qrCodeItem.setVisibility(View.VISIBLE);

            } else {
                qrCodeItem.setVisibility(View.GONE);
            }
        }
    }
}
