/* Stand-in for the Baidu map SDK: WalkingRouteResult. The stand-in never makes one: the app only
 * searches driving routes. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
