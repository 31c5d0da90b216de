/*
 * Starts GameServer on port 8642 on the first get call and returns that instance afterwards;
 * synchronized, so racing first callers start only one.
 */
package server;

/**
 * The one game-server stand-in of a test JVM. PhoneRunner keeps this package out of Robolectric's
 * sandboxes, so every sandbox reaches the same server on the port the app's ai_server string names.
 */
public final class SharedServer {

	private static GameServer server;

	public static synchronized GameServer get() throws Exception {
		if (server == null) server = GameServer.start(8642);
		return server;
	}
}
