package background;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import app.consignor.api.UserService;

/**
 * Background part of entering home with a stored account.
 */
public class BackgroundInitializer {

    /**
     * Restores the session data of the stored account: auth flags, privileges and the profile
     * changed since the stored one. Runs network I/O, so callers run it off the main thread.
     */
    public static void initialize() throws Exception {
        UserService.getInstance().restoreSession(LogisticsConsignorApplication.getInstance());
    }
}
