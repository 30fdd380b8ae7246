package cleanup;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.model.UserSession;

import app.provider.AccountStore;

/**
 * Removes user data that no login owns any more.
 */
public class DataCleaner {

    /**
     * Without a logged-in user, stored profiles are deleted.
     */
    public static void clean() {
        if (!UserSession.isLoggedIn()) {
            AccountStore.getInstance().deleteAll(LogisticsConsignorApplication.getInstance());
        }
    }
}
