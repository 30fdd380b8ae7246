/*
 * Singleton view over AppPrefs that derives the auth state from the stored user type and per-user
 * flag, and writes the flag and status back.
 */
package app.auth;

import app.model.AppPrefs;

public class AuthSettings {

    private static AuthSettings INSTANCE = new AuthSettings();

    public static AuthSettings getInstance(){
        return INSTANCE;
    }

    public boolean isAuthenticated(){
        return AppPrefs.getUserType() == 2 && AppPrefs.isFlaggedForUser();
    }

    public void setAuthStatus(int authStatus){
        // 认证状态存放在 VipLevel 字段中
        AppPrefs.setVipLevel(authStatus);
    }

    public int getAuthStatus(){
        // User type 1 always reads as status 0, whatever was stored.
        return AppPrefs.getUserType() == 1 ? 0 : AppPrefs.getVipLevel();
    }

    public void setFlagFromString(String flagString){
        // An empty string leaves the flag as it was; "1x" sets it, and "0" or any other first
        // character clears it.
        if (flagString.length() > 0){
            if (flagString.charAt(0) == '1'){
                AppPrefs.setFlaggedForUser(true);
            }
            else {
                AppPrefs.setFlaggedForUser(false);
            }
        }
    }
}
