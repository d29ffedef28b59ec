package gps;

import javax.microedition.lcdui.Command;

// Commands used by the MIDlet's screens

public final class Commands {

	public static Command okCommand;

	/** Exit command */
	public static Command exitCommand;

	/** Select/Enter command */
	public static Command selectCommand;

   /* State Commands... */

	/** Capture current position waypoint */
	public static Command captureWpCommand = new Command("Capture WP", Command.ITEM, 10);

	/** Back command */
	public static Command backCommand;

	/** Cancel command */
	public static Command cancelCommand;

	/** Start command */
	public static Command startCommand;

	/** Stop command */
	public static Command stopCommand;


	/** Maximum acceleration reset */
	public static Command resetMaxAccelCommand;

	/** Maximum speed reset */
	public static Command resetMaxSpeedCommand;

	/** Minimum speed reset */
	public static Command resetMinSpeedCommand;

	/** Avg speed reset */
	public static Command resetAvgSpeedCommand;

	/** air distance reset */
	public static Command resetAirDistanceCommand;

	/** Reset odo 1 */
	public static Command resetOdo1Command;

	/** Reset odo 2 */
	public static Command resetOdo2Command;

	/** Reset odo 3 */
	public static Command resetOdo3Command;

	/** Load Map (File System) */
	public static Command loadMapFsCommand;

	/** Load Map (JAR) */
	public static Command loadMapJarCommand;

	/**
	 * Call before any screen adds commands: every field except captureWpCommand stays null until
	 * this runs.
	 */
	public static void initBackCommands() {
		backCommand = new Command("Back", Command.BACK, 0);
		initCommands();
	}

	/**
	 * Priorities order commands of the same type, with lower values shown first. Select and Exit
	 * use 99 and Cancel uses 100 so they sort after OK at 1.
	 */
	private static void initCommands() {
		selectCommand = new Command("Select", Command.OK, 99);
		cancelCommand = new Command("Cancel", Command.CANCEL, 100);
		// This replaces the instance made in the field initializer, moving its priority from 10 to
		// 2, so compare identity only against the current value.
		captureWpCommand = new Command("Capture WP", Command.ITEM, 2);
		okCommand = new Command("OK", Command.OK, 1);
		exitCommand = new Command("Exit", Command.EXIT, 99);
		resetMaxAccelCommand = new Command("Reset MaxAccel", Command.ITEM, 5);
		startCommand = new Command("Start", Command.ITEM, 5);
		stopCommand = new Command("Stop", Command.ITEM, 5);
		resetMaxSpeedCommand = new Command("Reset MaxSpeed", Command.ITEM, 5);
		resetMinSpeedCommand = new Command("Reset MinSpeed", Command.ITEM, 5);
		resetAvgSpeedCommand = new Command("Reset AvgSpeed", Command.ITEM, 5);
		resetAirDistanceCommand = new Command("Reset AirDistance",
				Command.ITEM, 5);
		resetOdo1Command = new Command("Reset ODO1", Command.ITEM, 5);
		resetOdo2Command = new Command("Reset ODO2", Command.ITEM, 5);
		resetOdo3Command = new Command("Reset ODO3", Command.ITEM, 5);
		loadMapFsCommand = new Command("Load Map (FS)", Command.ITEM, 6);
		loadMapJarCommand = new Command("Load Map (JAR)", Command.ITEM, 6);
	}
}
