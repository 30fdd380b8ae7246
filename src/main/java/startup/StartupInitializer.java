package startup;

import android.database.sqlite.SQLiteDatabase;

import app.model.AppPrefs;

/**
 * Finishes the start-up data step.
 */
public class StartupInitializer {

    /**
     * Once the city database is open, the bundled place db counts as copied.
     */
    public static void initialize(SQLiteDatabase cityDatabase) {
        if (cityDatabase != null && cityDatabase.isOpen()) {
            AppPrefs.setNeedCopyPlaceDb(false);
        }
    }
}
