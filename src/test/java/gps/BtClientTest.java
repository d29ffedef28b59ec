/*
 * Tests the MIDlet's Connect GPS flow over BlueCove's emulated Bluetooth stack, served inside this
 * JVM. The first test connects while no other device exists and expects an alert. It then starts a
 * GPS receiver on a second emulated device, connects to it and checks that a position from the
 * receiver's track reaches the parser. The second test gives a device whose name lookup fails
 * straight to the found-devices screen.
 */
package gps;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import receiver.GpsReceiver;

/**
 * Connect GPS on BlueCove's emulated stack, served in this JVM, with the receiver stand-in on a
 * device of its own.
 */
public class BtClientTest {
    private static final String TRACK = "stubs/track.nmea";

    @BeforeClass
    public static void startEmulator() throws Exception {
        // Hosts the emulator's service inside the test JVM, and gives the calling thread an
        // emulated device of its own.
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        // the MIDlet's worker threads use this thread's device
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
    }

    @Test
    public void connectGpsFindsNoDeviceThenReadsTheReceiversTrack() throws Exception {
        GPS gps = GPSTest.running();
        GPSTest.select(gps, gps.mainMenu, 0);
        Form connecting = (Form) GPSTest.shown(gps, "Connect Menu");
        assertEquals("Connecting...", ((StringItem) connecting.get(0)).getText());
        // No receiver is running yet, so the inquiry finds nothing and an alert replaces the
        // connecting form before the main menu returns.
        assertEquals("No devices to pair", ((Alert) GPSTest.shown(gps, "Message")).getString());
        GPSTest.shown(gps, "GPS Watch");

        // The receiver writes one track line every 20 ms, so sentences arrive soon after the
        // connection opens.
        EmulatorTestsHelper.runNewEmulatorStack(new GpsReceiver(GpsReceiver.readTrack(TRACK), 20));
        GPSTest.select(gps, gps.mainMenu, 0);
        List found = (List) GPSTest.shown(gps, "Found Devices...");
        assertEquals(1, found.size());
        assertTrue(found.getString(0).startsWith("EmuDevice"));
        GPSTest.select(gps, found, 0);
        GPSTest.shown(gps, "GPS Watch");
        // Polls at most 200 times 50 ms, about 10 s, and stops once the parser reports a non-empty
        // latitude.
        for (int i = 0; i < 200 && gps.parser.getLatitude().equals(""); i++)
            Thread.sleep(50);
        String track = new String(Files.readAllBytes(Paths.get(TRACK)), "US-ASCII");
        // The parser keeps latitude and longitude as the field text, so both must appear side by
        // side in a track sentence with N and E.
        assertTrue(track.contains("," + gps.parser.getLatitude() + ",N," + gps.parser.getLongitude() + ",E,"));
        assertNotEquals("", gps.parser.getAltitude());
        assertEquals(3, gps.parser.fixType);
    }

    @Test
    public void foundDevicesListsADeviceWithoutANameByItsAddress() throws Exception {
        GPS gps = GPSTest.running();
        Vector devices = new Vector();
        // The friendly-name lookup always throws, so the list has to fall back to the device's
        // address.
        devices.addElement(new RemoteDevice("0B1000000009") {
            public String getFriendlyName(boolean alwaysAsk) throws IOException {
                throw new IOException("no name");
            }
        });
        gps.showFoundDevices(devices);
        List found = (List) GPSTest.shown(gps, "Found Devices...");
        assertEquals(1, found.size());
        assertEquals("0B1000000009", found.getString(0));
    }
}
