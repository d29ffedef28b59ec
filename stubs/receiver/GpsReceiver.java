/*
 * Stand-in for a Bluetooth GPS receiver, which is a device and is not rebuilt here. On BlueCove's
 * emulated stack it makes its device discoverable, offers a serial-port service (UUID 0x1101) and
 * writes the lines of an NMEA track file to the client that connects, with CR LF, at a steady
 * pace, over and over, until the client goes away; then it waits for the next client.
 *
 * Run with -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistry=true
 * -Dbluecove.emu.rmiRegistryPort=PORT to host the emulator's service for the MIDlet's process;
 * the argument is the track file.
 */
package receiver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public final class GpsReceiver implements Runnable {
    private final Vector lines;
    private final long pauseMillis;

    public GpsReceiver(Vector lines, long pauseMillis) {
        this.lines = lines;
        this.pauseMillis = pauseMillis;
    }

    public static Vector readTrack(String fileName) throws IOException {
        Vector lines = new Vector();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = reader.readLine()) != null)
                if ((line = line.trim()).length() > 0)
                    lines.addElement(line);
        } finally {
            reader.close();
        }
        return lines;
    }

    public static void main(String[] args) throws IOException {
        new GpsReceiver(readTrack(args[0]), 250).run();
    }

    public void run() {
        try {
            LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
            StreamConnectionNotifier notifier =
                (StreamConnectionNotifier) Connector.open("btspp://localhost:1101;name=GPS Receiver");
            System.out.println("GPS receiver " + LocalDevice.getLocalDevice().getFriendlyName() + " is waiting");
            while (true) {
                StreamConnection connection = notifier.acceptAndOpen();
                OutputStream out = connection.openOutputStream();
                try {
                    while (true) {
                        for (int i = 0; i < lines.size(); i++) {
                            out.write((lines.elementAt(i) + "\r\n").getBytes("US-ASCII"));
                            out.flush();
                            Thread.sleep(pauseMillis);
                        }
                    }
                } catch (IOException e) {
                    System.out.println("GPS receiver: client went away");
                } finally {
                    out.close();
                    connection.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
