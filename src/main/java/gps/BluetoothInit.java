package gps;

public final class BluetoothInit {
	/**
	 * Must run before anything uses Commands fields.
	 */
	public static void init() {
		//create command objects
		Commands.initBackCommands();
	}
}
