/*
 * Lets an Apache HttpClient pool open up to 20 connections for each route, whatever host it
 * targets.
 */
package app.net;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class MaxConnPerRoute implements ConnPerRoute {

	@Override
	public int getMaxForRoute(HttpRoute route) {
		return 20;
	}
	
}
