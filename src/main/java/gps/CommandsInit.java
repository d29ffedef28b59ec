package gps;

/**
 * Only static setup lives here; the class keeps no state.
 */
public final class CommandsInit {
	/**
	 * Must run before anything uses Commands fields.
	 */
	public static void init() {
		//create command objects
		Commands.initBackCommands();
	}
}
