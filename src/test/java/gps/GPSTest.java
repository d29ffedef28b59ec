/*
 * Drives the MIDlet in a headless MicroEmulator through its main-menu listener, then checks
 * screens, canvas modes, commands, painted pixels and the NMEA parser. Each test starts on the
 * main menu through running(), which also restarts the MIDlet after a test has exited it. shown()
 * polls the display for a screen title, and select() fires the select command the way a menu
 * choice does. paint() renders the canvas off-screen so that a test can compare what two modes or
 * unit settings draw.
 */
package gps;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet as MicroEmulator creates it, through the main menu's listener.
 */
public class GPSTest {
    private GPS gps;

    /** The running MIDlet on its main menu; started again after a test has ended it. */
    static GPS running() throws Exception {
        // The system class loader loads the MIDlet with the test's own GPS class, so the cast on
        // the next line matches it.
        if (!(MIDletBridge.getCurrentMIDlet() instanceof GPS))
            Headless.main(new String[] {"--usesystemclassloader", "gps.GPS"});
        GPS gps = (GPS) MIDletBridge.getCurrentMIDlet();
        // Whatever screen the last test left, every test starts from the main menu.
        gps.showMainMenu();
        shown(gps, "GPS Watch");
        return gps;
    }

    /** Waits for the screen with this title: the host shows it later, a Bluetooth inquiry 11 s. */
    static Displayable shown(GPS gps, String title) throws InterruptedException {
        Displayable current = null;
        // Waits at most 600 times 50 ms, about 30 s. A null title matches an untitled screen, such
        // as the canvas.
        for (int i = 0; i < 600; i++) {
            current = Display.getDisplay(gps).getCurrent();
            if (current != null && Objects.equals(title, current.getTitle()))
                return current;
            Thread.sleep(50);
        }
        fail("no screen '" + title + "', current: " + (current == null ? null : current.getTitle()));
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    static void select(GPS gps, List list, int index) {
        list.setSelectedIndex(index, true);
        gps.menuListener.commandAction(Commands.selectCommand, list);
    }

    @Before
    public void start() throws Exception {
        gps = running();
    }

    /**
     * Opens a main-menu entry, waits for the untitled canvas, and paints it into an image of the
     * canvas's size. The pixels come back row by row, because the scan length is the image width.
     */
    private int[] paint(int menuIndex) throws Exception {
        select(gps, gps.mainMenu, menuIndex);
        shown(gps, null);
        Image image = Image.createImage(gps.gpsCanvas.getWidth(), gps.gpsCanvas.getHeight());
        gps.gpsCanvas.paint(image.getGraphics());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    @Test
    public void startShowsTheMainMenu() {
        assertSame(gps.mainMenu, Display.getDisplay(gps).getCurrent());
        assertEquals(15, gps.mainMenu.size());
        assertEquals("Connect GPS", gps.mainMenu.getString(0));
        assertEquals("Exit", gps.mainMenu.getString(14));
    }

    @Test
    public void navigateShowsWhatTheParserTakes() throws Exception {
        // Menu entry 1 puts the canvas in mode 1; after that the sentences go to the parser
        // directly.
        paint(1);
        assertEquals(1, gps.gpsCanvas.mode);
        NmeaParser parser = gps.parser;
        parser.parse("$GPGGA,092750.000,5321.6802,N,00630.3372,W,2,08,1.03,61.7,M,55.2,M,1.0,0000*6A");
        assertEquals(2, parser.getFixQuality());
        // A trailing CR still parses, and the two empty fields before the checksum are accepted.
        parser.parse("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r");
        assertEquals("4807.038", parser.getLatitude());
        assertEquals('N', parser.getLatHemisphere());
        assertEquals("01131.000", parser.getLongitude());
        assertEquals('E', parser.getLonHemisphere());
        assertEquals("545.4", parser.getAltitude());
        assertEquals("123519", parser.getTime());
        assertEquals(1, parser.getFixQuality());
        // An RMC sentence also sets the position, with hemisphere W here, and adds the date field
        // as text.
        parser.parse("$GPRMC,092750.000,A,5321.6802,N,00630.3372,W,0.02,31.66,280511,,,A*43");
        assertEquals("5321.6802", parser.getLatitude());
        assertEquals('W', parser.getLonHemisphere());
        assertEquals("280511", parser.getDate());
        parser.parse("$GPGSA,A,3,10,07,05,02,29,04,08,13,,,,,1.72,1.03,1.38*0A");
        assertEquals(3, parser.fixType);
    }

    @Test
    public void navigateDropsBadSentences() {
        NmeaParser parser = gps.parser;
        // Only this first sentence is taken. The later ones are the earlier accepted sentence with
        // checksum 6B instead of 6A, the same sentence without a checksum, one cut short after
        // eight fields, and an empty line; none of them changes the values.
        parser.parse("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
        parser.parse("$GPGGA,092750.000,5321.6802,N,00630.3372,W,2,08,1.03,61.7,M,55.2,M,1.0,0000*6B");
        parser.parse("$GPGGA,092750.000,5321.6802,N,00630.3372,W,2,08,1.03,61.7,M,55.2,M,1.0,0000");
        parser.parse("$GPGGA,092750.000,5321.6802,N,00630.3372,W,2,08*77");
        parser.parse("");
        assertEquals("4807.038", parser.getLatitude());
        assertEquals("545.4", parser.getAltitude());
        assertEquals(1, parser.getFixQuality());
    }

    @Test
    public void reportScreensShowTheirModeAndCommands() throws Exception {
        Command back = Commands.backCommand;
        // Each pair is a main-menu index and the canvas mode it should open, so index 5 gives mode
        // 6.
        int[][] menuAndMode = {{2, 2}, {5, 6}, {6, 7}, {7, 8}, {8, 9}};
        Command[][] commands = {{back}, {back},
            {back, Commands.resetAirDistanceCommand, Commands.resetOdo1Command, Commands.resetOdo2Command,
                Commands.resetOdo3Command},
            {back, Commands.resetAvgSpeedCommand, Commands.resetMaxSpeedCommand, Commands.resetMinSpeedCommand,
                Commands.resetMaxAccelCommand},
            {back, Commands.startCommand, Commands.stopCommand}};
        // getCommands is Displayable's declared method. Once made accessible, it returns the
        // Vector of commands added to the canvas.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (int i = 0; i < menuAndMode.length; i++) {
            int[] pixels = paint(menuAndMode[i][0]);
            assertEquals(menuAndMode[i][1], gps.gpsCanvas.mode);
            // Compared as sets, so the order in which the commands were added does not matter.
            assertEquals(new HashSet(Arrays.asList(commands[i])),
                new HashSet((Vector) getCommands.invoke(gps.gpsCanvas)));
            // A frame with a single distinct colour counts as nothing drawn.
            assertNotEquals("nothing drawn in mode " + gps.gpsCanvas.mode,
                1, Arrays.stream(pixels).distinct().count());
            gps.showMainMenu();
            shown(gps, "GPS Watch");
        }
    }

    /**
     * Menu entry 13 opens the unit form. The choice is set first, and then the given command fires
     * with the form.
     */
    private void chooseUnit(int index, Command command) throws Exception {
        select(gps, gps.mainMenu, 13);
        Form form = (Form) shown(gps, "Choose Unit System");
        gps.unitChoiceGroup.setSelectedIndex(index, true);
        gps.menuListener.commandAction(command, form);
        shown(gps, "GPS Watch");
    }

    @Test
    public void otherSettingsOkStoresTheUnitAndBackLeavesIt() throws Exception {
        chooseUnit(0, Commands.okCommand);
        assertTrue(gps.useKm);
        int[] tripInKm = paint(6);
        gps.showMainMenu();
        chooseUnit(1, Commands.okCommand);
        assertFalse(gps.useKm);
        // The trip screen, menu 6, must paint differently in km and in the other unit.
        assertFalse(Arrays.equals(tripInKm, paint(6)));
        gps.showMainMenu();
        // Back with index 0 chosen leaves useKm false, so Back discards the choice.
        chooseUnit(0, Commands.backCommand);
        assertFalse(gps.useKm);
    }

    @Test
    public void backReturnsToTheMainMenuAndExitEndsTheMidlet() throws Exception {
        select(gps, gps.mainMenu, 7);
        shown(gps, null);
        gps.menuListener.commandAction(Commands.backCommand, gps.gpsCanvas);
        shown(gps, "GPS Watch");
        assertEquals("MainMenu", gps.menuListener.currentScreen);
        // Exit ends the MIDlet, and its context is gone. The next test's running() starts it
        // again.
        select(gps, gps.mainMenu, 14);
        assertNull(MIDletBridge.getMIDletContext(gps));
    }
}
