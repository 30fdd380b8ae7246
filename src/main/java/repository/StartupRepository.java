package repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentadex.logistics.consignor.model.provider.CityDatabase;

/**
 * Start-up data: the bundled city database.
 */
public class StartupRepository {

    private static final StartupRepository instance = new StartupRepository();

    private StartupRepository() {
    }

    public static StartupRepository getInstance() {
        return instance;
    }

    /**
     * Opens the city database; on the first start it is copied out of the raw resources first.
     */
    public SQLiteDatabase load(Context context) {
        return CityDatabase.openCityDatabase(context);
    }
}
