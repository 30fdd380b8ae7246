/*
 * Caps the Apache HTTP connection pool at 20 connections for each route.
 */
package app.config;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class PerRouteConnLimit implements ConnPerRoute
{
  public int getMaxForRoute(final HttpRoute httpRoute)
  {
    return 20;
  }
}
