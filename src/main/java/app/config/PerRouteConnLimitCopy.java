/*
 * Gives the Apache HTTP connection pool a limit of 20 connections per route, whatever the route.
 */
package app.config;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class PerRouteConnLimitCopy implements ConnPerRoute
{
  public int getMaxForRoute(final HttpRoute httpRoute)
  {
    return 20;
  }
}
