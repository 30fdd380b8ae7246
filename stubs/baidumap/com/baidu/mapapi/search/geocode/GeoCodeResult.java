/* Stand-in for the Baidu map SDK: GeoCodeResult (address to point). The stand-in never makes one:
 * the app only asks for reverse geocoding. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
