/*
 * Shows the signed-in user's name, phone and avatar from a CursorLoader over UserProfile. It also
 * wires the menu rows to activities, an update broadcast and a VIP check. onCreateView builds the
 * view and places a BannerFragment child; onActivityCreated starts the loader and the
 * invite-message task. Each onResume sends a page-view broadcast, resumes analytics, refreshes the
 * banner and starts LoadSessionStatusTask, and onPause pauses analytics. Tracking events go out as
 * a broadcast carrying a JSON string under the extra data.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AboutActivity;
import com.fentadex.logistics.consignor.common.ui.QuestionAnswerActivity;
import com.fentadex.logistics.consignor.common.ui.SuggestionActivity;
import com.fentadex.logistics.consignor.common.ui.TellFriendActivity;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableImageView;
import com.fentadex.logistics.consignor.uis.PersonalBaseInfoActivity;
import com.fentadex.logistics.consignor.uis.VipPrivilegeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthSettings;
import app.confirm.Settings2;
import app.model.AppPrefs;
import app.model.UserProfile;
import app.util4.AppDirs;
import app.util4.LoaderIds;
import app.util4.UiUtils;
import api.VersionApi;

public class PersonalCenterFragment extends Fragment implements
        android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>,View.OnClickListener {

    /**
     * Sent as page_name in every tracking payload built here.
     */
    public final static String PAGE_NAME = "user_center";

    private TextView nameView;

    private TextView phoneView;
    private LoadableImageView avatarView;


    /**
     * Package-private, and read again in bindUser to toggle the authentication badge.
     */
    View rootView;


    /**
     * Set in onCreateView, which runs before onResume, so refreshBanner finds it assigned.
     */
    private BannerFragment bannerFragment;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        android.support.v4.app.LoaderManager lm = getLoaderManager();
        // Each call asks LoaderIds.nextId for an id, so every onActivityCreated starts a loader
        // under a new id.
        lm.initLoader(LoaderIds.nextId(), null, this);
        // Starts InviteMessageLoadTask once per onActivityCreated, not on each resume.
        loadInviteMessage();
    }

    private void loadInviteMessage(){
        new InviteMessageLoadTask(this, getActivity()).execute();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A JSONException while building the page-view payload is printed and does not stop the
        // rest of onResume.
        try {
            trackPageView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(getActivity());


        bannerFragment.refreshBanner();
        // A new session-restore task starts on every resume.
        new LoadSessionStatusTask(this, getActivity()).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_low_level_personal_center_for_seller, null);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(getString(R.string.tab_center_personal));
        rootView.findViewById(R.id.btn_title_left_img).setVisibility(View.GONE);
        ImageView personInfoBtn = (ImageView) rootView.findViewById(R.id.btn_title_right_img);
        personInfoBtn.setVisibility(View.VISIBLE);
        personInfoBtn.setImageResource(R.drawable.ic_my_personal_info);
        personInfoBtn.setOnClickListener(this);
        nameView = (TextView) rootView.findViewById(R.id.tv_my_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_my_phone);
        avatarView = (LoadableImageView) rootView.findViewById(R.id.img_avatar);

        //bind click event
        ((ViewGroup)rootView.findViewById(R.id.layout_my_info)).setOnClickListener(this);
        //掌柜特权
        rootView.findViewById(R.id.layout_vip_own).setOnClickListener(this);
        //检查更新
        ((LinearLayout)rootView.findViewById(R.id.layout_check_version)).setOnClickListener(this);
        ((LinearLayout)rootView.findViewById(R.id.layout_feedback)).setOnClickListener(this);
        ((ImageView)rootView.findViewById(R.id.btn_title_left_img)).setOnClickListener(this);
        ((LinearLayout)rootView.findViewById(R.id.layout_normal_question)).setOnClickListener(this);
        rootView.findViewById(R.id.layout_about_us).setOnClickListener(this);

        Settings2 settings = AppPrefs.getVersionInfo();
        // The new-version tip appears only when stored version info exists and its priority is
        // greater than the running version code. Otherwise the tip keeps its layout default.
        if(settings != null && settings.getPriority() > VersionApi.getVersionCode()){
            rootView.findViewById(R.id.tv_new_version_tip).setVisibility(View.VISIBLE);
        }

        // The tell-friend row and its divider line are forced visible in code.
        ViewGroup tellFriendLayout =  (ViewGroup) rootView.findViewById(R.id.layout_tell_friend);
        tellFriendLayout.setOnClickListener(this);
        tellFriendLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_tell_friend_line).setVisibility(View.VISIBLE);

        // The VIP row is made visible and given its click listener again here, after the earlier
        // binding.
        rootView.findViewById(R.id.layout_vip_own).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.layout_vip_own).setOnClickListener(this);

        // A BannerFragment already held in fl_fragment_container is reused; otherwise a new one is
        // created and placed there.
        Fragment existingBanner = getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (existingBanner instanceof BannerFragment) {
            bannerFragment = (BannerFragment) existingBanner;
        } else {
            bannerFragment = new BannerFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_fragment_container, bannerFragment).show(bannerFragment).commit();
        }

        return rootView;
    }


    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id,Bundle args){
        // The loader selects the single UserProfile row whose _id equals the stored user id. For
        // example, user 42 queries with the argument "42".
        final long userId = AppPrefs.getUserId();
        return new android.support.v4.content.CursorLoader(getActivity(),
                UserProfile.CONTENT_URI,
                null, // select all columns
                "_id=?",

                new String[]{"" + userId},
                null);
    }

    @Override
    public void onLoadFinished(
            android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        bindCursor(data);
    }

    private void bindCursor(Cursor cursor) {
        // Only the first row is bound. An empty or null cursor leaves the current texts and avatar
        // unchanged.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            bindUser(new UserProfile(cursor));
        }
    }

    private void bindUser(UserProfile userProfile) {

        nameView.setText(userProfile.getUserName());
        // The telephone is inserted into the telephone_format string resource, not shown as-is.
        phoneView.setText(getString(R.string.telephone_format,userProfile.getTelephone()));
        avatarView.setUrl(AppDirs.joinPath(userProfile.getPictureUrl()));

        // The badge is shown only when the stored avatar flag for this user is exactly 1; any
        // other value hides it.
        if(AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 1){
            rootView.findViewById(R.id.img_auth_flag).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.img_auth_flag).setVisibility(View.GONE);
        }
    }

    private void refreshView(){
    }


    @Override
    public void onLoaderReset(
            android.support.v4.content.Loader<Cursor> loader) {
        // Passing null makes bindCursor do nothing, so the last bound values stay on screen.
        bindCursor(null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_my_info :
                startActivity(new Intent().setClass(getActivity(), PersonalBaseInfoActivity.class));
                break;
            case R.id.layout_check_version:
                Intent intent = new Intent();
                // Update checking is requested by broadcast, and the extra tells the receiver that
                // the request came from this settings screen.
                intent.setAction("com.fentadex.logistics.consignor.check_update");
                intent.putExtra("isCheckVersionFromSetting", true);
                getActivity().sendBroadcast(intent);
                break;
            case R.id.layout_vip_own:
                // A positive auth status opens VipPrivilegeActivity. Otherwise UiUtils opens the
                // VIP upgrade page.
                if(AuthSettings.getInstance().getAuthStatus() > 0){
                    startActivity(new Intent().setClass(getActivity(), VipPrivilegeActivity.class));
                } else {
                    UiUtils.openVipUpgradePage(getActivity());
                }

                break;
            case R.id.layout_normal_question :
                startActivity(new Intent().setClass(getActivity(), QuestionAnswerActivity.class));

                break;
            case R.id.layout_feedback:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));

                break;
            case R.id.layout_tell_friend:
                startActivity(new Intent().setClass(getActivity(), TellFriendActivity.class));
                break;
            case R.id.layout_about_us:
                startActivity(new Intent().setClass(getActivity(), AboutActivity.class));
                break;
            // Tapping the left title image finishes the host activity, even though onCreateView
            // hides that image.
            case R.id.btn_title_left_img:
                getActivity().finish();
                break;
            case R.id.btn_title_right_img:
                startActivity(new Intent().setClass(getActivity(), PersonalBaseInfoActivity.class));
                break;
        }
    }


    /**
     * Broadcasts a tap event for the given element id. The payload is the same as trackPageView's
     * except for element_id and event_type, and the request and referrer fields are sent as empty
     * strings.
     */
    public void trackElementClick(String elementId) throws JSONException {
        Intent aIntent = new Intent(
                "com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject data = new JSONObject();
        data.put("page_name",PAGE_NAME);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id",elementId);
        data.put("event_type", "tap");

        aIntent.putExtra("data", data.toString() );
        getActivity().sendBroadcast(aIntent);
    }

    /**
     * Broadcasts a view event with element_id set to pageView, on the same action as
     * trackElementClick. It throws JSONException to its caller, onResume.
     */
    public void trackPageView() throws JSONException {
        Intent aIntent = new Intent(
                "com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject data = new JSONObject();
        data.put("page_name",PAGE_NAME);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id","pageView");
        data.put("event_type", "view");

        aIntent.putExtra("data", data.toString() );
        getActivity().sendBroadcast(aIntent);
    }
}
