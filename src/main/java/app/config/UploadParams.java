/*
 * Extends AppSettings with a public map of named upload parts, where each name maps to a File,
 * Bitmap or String. Adding a name that is already present replaces the earlier value.
 */
package app.config;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

public class UploadParams extends AppSettings {
    public HashMap getEntries() {
        return entries;
    }

    public void setEntries(HashMap entries) {
        this.entries = entries;
    }

    public void addFile(String name,File file){
        entries.put(name,file);
    }
    public void addBitmap(String name,Bitmap bitmap){
        entries.put(name,bitmap);
    }
    public void addString(String key,String value){
        entries.put(key, value);
    }

    public HashMap entries = new HashMap();
}
