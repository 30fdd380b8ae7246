package app.provider;

import android.content.Context;

import app.confirm.Account;

public class ActionLogDao {
    private static ActionLogDao instance = new ActionLogDao();

    public static ActionLogDao getInstance() {
        return instance;
    }


    /**
     * 将登录用户的數據插入數據庫
     *
     * @param context 上下文
     * @param account  用户名
     * @param password 密码
     * @param session session
     * @param userId user_id
     * @param userType user_type
     * @param loginFlag login_flag
     */
    public void insertActionLog(Context context, String account, String password, String session, long userId, int userType, int loginFlag) {
        // The row is stamped with the current wall-clock time in milliseconds, so the newest
        // insert for an account carries the largest update time.
        Account ac = new Account();
        ac.setAccount(account);
        ac.setPassword(password);
        ac.setSession(session);
        ac.setUserId(userId);
        ac.setUserType(userType);
        ac.setLoginFlag(loginFlag);
        ac.setUpdateTime(System.currentTimeMillis());


        // Values are written as given, password included; nothing here hashes or checks them.
        context.getContentResolver().insert(Account.contentUri, ac.toContentValues());
    }
}
