/*
 * Hosts a goods list, a child MyGoodsListFragment in R.id.content, under a title bar, and handles
 * two taps. The right title button flips editMode, passes it to the child through setEditMode and
 * relabels itself through updateRightButtonText, so the field, the child and the label must change
 * together. The publish image broadcasts a tap log, then checks AppPrefs for the user type and the
 * avatar authentication flag. If both pass, it leaves edit mode and opens
 * PublishGoodsToFriendActivity. refreshGoodsList forwards to the child.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AuthAlertDialog;
import com.fentadex.logistics.consignor.uis.PublishGoodsToFriendActivity;
import app.model.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GoodsDistributionFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private MyGoodsListFragment goodsListFragment;

    /**
     * Sent as page_name in the publish tap log.
     */
    public static final String PAGE_NAME = "blackboard";
    private Button rightButton;
    private boolean editMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_goods_distribution, null);
        rootView.findViewById(R.id.img_goods_distribution).setOnClickListener(this);

        rootView.findViewById(R.id.btn_title_left_text).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.btn_title_left_img).setVisibility(View.INVISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.goods_distribution_title);

        // A new view always starts outside edit mode, matching the fresh child created below.
        editMode = false;

        // After recreation the child manager may already hold a restored list in R.id.content
        // while the field is null, so the list is looked up by container id.
        if (goodsListFragment == null) {
            Fragment restored = this.getChildFragmentManager().findFragmentById(R.id.content);
            if (restored instanceof MyGoodsListFragment) {
                goodsListFragment = (MyGoodsListFragment) restored;
            }
        }
        // Any old child is removed before the new one is added, so R.id.content never holds two
        // lists.
        if (goodsListFragment != null) {
            this.getChildFragmentManager().beginTransaction().remove(goodsListFragment).commit();
            goodsListFragment = null;
        }
        goodsListFragment = new MyGoodsListFragment();

        // Add and show are separate commits, and both run asynchronously, so the child is not yet
        // attached when onCreateView returns.
        this.getChildFragmentManager().beginTransaction().add(R.id.content, goodsListFragment).commit();
        this.getChildFragmentManager().beginTransaction().show(goodsListFragment).commit();

        rightButton = (Button) rootView.findViewById(R.id.btn_title_right_text);
        // Sets the label from editMode before the button is shown.
        updateRightButtonText();
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Picks one of two fixed labels: the first while editMode is true, the second otherwise. Call
     * it after every change to editMode.
     */
    private void updateRightButtonText() {
        if (editMode) {
            rightButton.setText("取消");
        } else {
            rightButton.setText("删除货源");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Broadcasts a tap event for the publish element, with the JSON payload in the "data" string
     * extra. The request and referrer fields are left empty.
     */
    private void logPublishTap() throws JSONException {
        String action = "com.fentadex.logistics.consignor.log.module.publish";
        Intent intent = new Intent(action);
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "publish");
        data.put("event_type", "tap");

        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_goods_distribution:
                // A logging failure is only printed and does not block publishing.
                try {
                    logPublishTap();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // User type 1 stops here after the log, and no screen opens.
                if (AppPrefs.getUserType() == 1) {
                    return;
                } else {
                    // An avatar flag of 2 or -1 for the current user shows the
                    // authentication-ongoing dialog instead of the publish screen.
                    if (AppPrefs
                            .getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 2
                            || AppPrefs.getAvatarAuthenticateFlag(AppPrefs
                            .getUserId()) == -1) {
                        showAuthOngoingDialog(getActivity());
                        return;
                    }
                }

                // Edit mode is left, in the child and on the label, before the publish screen
                // opens.
                if (editMode) {
                    editMode = false;
                    goodsListFragment.setEditMode(editMode);
                    updateRightButtonText();
                }
                Intent intent = new Intent().setClass(getActivity(), PublishGoodsToFriendActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_title_right_text:
                // Without a child list the tap is ignored and editMode keeps its value.
                if (goodsListFragment != null) {
                    editMode = !editMode;
                    goodsListFragment.setEditMode(editMode);
                    updateRightButtonText();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Static, so it depends only on the given context. Its single button gets an
     * EmptyClickListener, so tapping it runs no extra code.
     */
    private static void showAuthOngoingDialog(Context context) {


        AuthAlertDialog alertDialog = new AuthAlertDialog(context, 2, context.getString(R.string.check_ongoing), context.getString(R.string.alert_authenticate_ongoing_for_publish_goods), R.drawable.ic_auth_ongoing, false, context.getString(R.string.ok));
        alertDialog.setOkListener(new EmptyClickListener());
        alertDialog.show();

    }

    /**
     * Needs onCreateView to have run first; before that goodsListFragment is null.
     */
    public void refreshGoodsList() {
        goodsListFragment.refresh();

    }

}
