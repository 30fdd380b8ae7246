/*
 * Names the two connection-state strings, "disconnected" and "connected", in a nested interface.
 */
package app.util3;

public class ConnectionStates
{
	public static interface ConnectionState
	{
		public static final String DISCONNECTED_STATE = "disconnected";
		public static final String CONNECTED_STATE = "connected";
	}
}
