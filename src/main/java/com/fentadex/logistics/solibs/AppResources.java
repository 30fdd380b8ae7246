/*
 * Fixed resource id for the app name string, grouped under StringIds.
 */
package com.fentadex.logistics.solibs;

public final class AppResources
{
  public static final class StringIds{
      public static final int app_name = 0x7f0600ca;
  }
}
