/*
 * Reads the first account row stored for one user type from a content provider's Accounts table,
 * either to check whether it counts as logged in or to copy it into an AccountInfo. Both methods
 * map isConsignor to user type 2 and anything else to 1. Each passes that type as the only
 * selection argument and reads only the first row returned. Each closes the cursor on every path
 * where the query returned one. The two methods share no state and can be called in any order.
 */
package app.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.util4.Logger;

public class AccountStore {
	
	/**
	 * Returns true only when the first matching row has a non-empty account, a non-empty password
	 * and _is_login equal to 1. A null cursor, an empty result or any failed check returns false.
	 */
	public static boolean isAccountLoggedIn(Context appcontext, boolean isConsignor){
		int userType =0;
		String mAuthority="com.fentadex.logistics.consignor";
		if(isConsignor){
			userType = 2;
		}else{
			userType = 1;
		}
		// The placeholder is filled from userType + "", so a consignor query selects rows where
		// _user_type is "2".
		String SELECT_ACCOUNT="_user_type=?";
		// The query passes a null projection, so every column comes back. This array only supplies
		// names to getColumnIndex, with indexes 1 to 6 matching the values read below.
		String[] PROJECTION_ACCOUNT = new String[] {
        	  "_id",//int
        	  "_account",//TEXT
        	  "_password",//TEXT
        	  "_user_id",//int
        	  "_user_type",//int
        	  "_is_login",//int
        	  "_update_time"//int
          };
		Uri uri = Uri.parse("content://" + mAuthority + "/Accounts");
		// No sort order is given, so when several rows share a user type, the provider decides
		// which one comes first.
		Cursor cursor = appcontext.getContentResolver().query(uri, null, SELECT_ACCOUNT, new String[]{userType+""}, null);
		if(cursor!=null){
			Logger.info("TAG", "count:"+cursor.getCount());
			if (cursor.moveToFirst()) {
				String account = cursor
						.getString(cursor.getColumnIndex(PROJECTION_ACCOUNT[1]));
				String password = cursor
						.getString(cursor
								.getColumnIndex(PROJECTION_ACCOUNT[2]));
				long userId = cursor.getLong(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[3]));
				int userType2 = cursor.getInt(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[4]));
				int isLogin = cursor.getInt(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[5]));
				long updateTime = cursor.getLong(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[6]));
				// the password itself is never written to the log
				Logger.info("TAG", account+","+"***"+","+userId+","+userType2+","+isLogin+","+updateTime);
				// The cursor is closed here because this return skips the close further down.
				if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)&&isLogin==1){
					cursor.close();
					return true;//isLoginedIn
				}
			}
			cursor.close();
		}
		return false;
	}
	
	/**
	 * Never returns null. With no matching row or a null cursor it returns a fresh AccountInfo
	 * whose strings are null and whose numbers are zero, so callers cannot tell "no row" from null
	 * checks alone.
	 */
	public static AccountInfo loadAccount(Context appcontext,
			boolean isConsignor) {
		int userType = 0;
		String mAuthority = "com.fentadex.logistics";
		if (isConsignor) {
			userType = 2;
		} else {
			userType = 1;
		}
		AccountInfo accountInfo = null;
		String SELECT_ACCOUNT = "_user_type=?";
		String[] PROJECTION_ACCOUNT = new String[] { "_id",// int
				"_account",// TEXT
				"_password",// TEXT
				"_user_id",// int
				"_user_type",// int
				"_is_login",// int
				"_update_time"// int
		};
		Uri uri = Uri.parse("content://" + mAuthority + "/Accounts");
		Cursor cursor = appcontext.getContentResolver().query(uri, null,
				SELECT_ACCOUNT, new String[] { userType + "" }, null);
		if (cursor != null) {
			Logger.info("TAG", "count:" + cursor.getCount());
			if (cursor.moveToFirst()) {
				String account = cursor.getString(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[1]));
				String password = cursor.getString(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[2]));
				long userId = cursor.getLong(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[3]));
				int userType2 = cursor.getInt(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[4]));
				int isLogin = cursor.getInt(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[5]));
				long updateTime = cursor.getLong(cursor
						.getColumnIndex(PROJECTION_ACCOUNT[6]));
				// The fields are set directly rather than through setters, which works because
				// AccountInfo is nested in this class.
				accountInfo = new AccountInfo();
				accountInfo.account = account;
				accountInfo.password = password;
				accountInfo.updateTime = updateTime;
				accountInfo.userId = userId;
				accountInfo.userType = userType2;
				accountInfo.isLogin = isLogin;
				cursor.close();
				return accountInfo;
			}
			cursor.close();
		}
		return new AccountInfo();
	}
	
	/**
	 * Plain mutable holder for one Accounts row. isLogin keeps the raw integer, and
	 * isAccountLoggedIn treats only 1 as logged in.
	 */
	public static class AccountInfo{
		String account;
		public String getAccount() {
			return account;
		}
		public void setAccount(String account) {
			this.account = account;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public long getUserId() {
			return userId;
		}
		public void setUserId(long userId) {
			this.userId = userId;
		}
		public int getUserType() {
			return userType;
		}
		public void setUserType(int userType) {
			this.userType = userType;
		}
		public int getIsLogin() {
			return isLogin;
		}
		public void setIsLogin(int isLogin) {
			this.isLogin = isLogin;
		}
		public long getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
		String password;
		long userId;
		int userType;
		int isLogin;
		long updateTime;
	}
}
