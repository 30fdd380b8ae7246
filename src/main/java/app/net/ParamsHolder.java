/*
 * Request holding a map of named parameters whose values may be files, bitmaps or strings; all put
 * methods share one map, so reusing a key replaces its value.
 */
package app.net;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

public class ParamsHolder extends BaseRequest
{
  public HashMap params = new HashMap();

  public HashMap getParams()
  {
    return this.params;
  }

  public void setParams(HashMap params)
  {
    this.params = params;
  }

  public void putFile(String key, File value) {
    this.params.put(key, value);
  }

  public void putBitmap(String key, Bitmap bitmap) {
    this.params.put(key, bitmap);
  }

  public void putString(String key, String value) {
    this.params.put(key, value);
  }
}
