package prefs;

import android.content.Context;

import storage.PreferenceStore;

/**
 * The crash library's name for a named shared-preferences file.
 */
public class SharedPrefsHelper extends PreferenceStore {

    public SharedPrefsHelper(Context context, String name) {
        super(context, name);
    }
}
