/*
 * Caps Apache HttpClient connection pools at twenty simultaneous connections per route.
 */
package app.net;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class ConnPerRouteLimit implements ConnPerRoute {

		public int getMaxForRoute(HttpRoute route) {
				return 20;
		}

	}
