/*
 * Refreshes the logged-in consignor's profile off the main thread. startUpdate starts the service
 * with the application context. onHandleIntent loads the profile through ProfileManager and posts
 * it on EventBus, once in general and once to UserCenterFragment. If no one is logged in or the
 * profile is null, nothing is posted, and any exception is printed and swallowed.
 */
package com.fentadex.logistics.consignor.usercenter;

import android.app.IntentService;
import android.content.Intent;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.UserSession;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

import profile.ProfileManager;

public class UpdateProfileService extends IntentService {

    public UpdateProfileService() {
        // The simple class name becomes the name of the IntentService worker thread.
        super(UpdateProfileService.class.getSimpleName());
    }

    public static void startUpdate(){
        Intent intent = new Intent(LogisticsConsignorApplication.getInstance(), UpdateProfileService.class);
        LogisticsConsignorApplication.getInstance().startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (UserSession.isLoggedIn()){
                ConsignorProfile profile = ProfileManager.getInstance().loadProfile(this, UserSession.getUserId());
                if (profile != null){
                    EventBus.getInstance().post(profile);
                    // The second post targets UserCenterFragment specifically.
                    EventBus.getInstance().postTo(UserCenterFragment.class, profile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
