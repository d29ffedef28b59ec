/*
 * MIDlet whose constructor builds every screen and shows the main menu, so the lifecycle methods
 * stay empty. It switches the display between the main menu, a settings form, Bluetooth connect
 * screens, one GpsCanvas reused for several report modes and two blank canvases. Each time it
 * shows a screen it records the choice in menuListener.currentScreen, which MenuListener uses to
 * route commands. Connecting runs startConnect, then BtClient's inquiry thread calls
 * showFoundDevices, the user's pick reaches connectToDevice, and BtClient feeds lines into the
 * shared NmeaParser. GGA and RMC sentences call repaintCurrent from that reader thread to redraw
 * the canvas for the current screen.
 */
package gps;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// Base Main Class
public class GPS extends MIDlet {
    /**
     * Shared with each BtClient created in startConnect, which passes it every line it reads.
     */
    public NmeaParser parser;
    private Display display;
    public List mainMenu;
    /**
     * Replaced by a new client on each startConnect; connectToDevice uses the latest one, so it
     * relies on startConnect having run first.
     */
    private BtClient btClient;
    public BlankCanvas blankCanvasMapReports;
    public BlankCanvas blankCanvasImgMapReports;
    /**
     * Set to an empty string in the constructor; repaintCurrent checks this field only for
     * ImgMapReports, while it looks up every other screen in menuListener.currentScreen.
     */
    public String currentScreen;
    GpsCanvas gpsCanvas;
    public MenuListener menuListener;
    /**
     * Kept so MenuListener can read the selected index when the settings form's OK command
     * arrives.
     */
    public ChoiceGroup unitChoiceGroup;
    /**
     * False from the constructor until the user confirms KM in the settings form.
     */
    public boolean useKm;

 
    /**
     * The UI is built in the constructor, so starting or resuming needs no work here.
     */
    protected void startApp() throws MIDletStateChangeException {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
    }
   
    public final void startConnect() {
        /**
         * Start a new BtClient thread that searches for nearby devices
         **/
        btClient = new BtClient(this,parser);
        // initAgent shows its own error and returns false when the Bluetooth stack cannot be
        // reached; then no screen changes and no thread starts.
        if(btClient.initAgent())
        {
            // Shown before the inquiry thread starts; when the inquiry completes, showFoundDevices
            // replaces it with the device list.
            showConnectMenu();            
            btClient.startTask(BtClient.MODE_INQUIRE);
        }
        
    }
    
    /**
     * Repaints the canvas that belongs to the current screen
     */
    public final void repaintCurrent() {
        Canvas canvasToConsider;
        // Called from NmeaParser on the BtClient reader thread, and repaint only requests a
        // redraw. For example, with menuListener.currentScreen "TripLog" gpsCanvas repaints, while
        // on "MainMenu" or "ConnectMenu" the method returns without repainting.
        if (menuListener.currentScreen.equals("Reports"))
            canvasToConsider=gpsCanvas;
        else if (menuListener.currentScreen.equals("TripLog"))
            canvasToConsider=gpsCanvas;
        else if (menuListener.currentScreen.equals("MapReports"))
            canvasToConsider=blankCanvasMapReports;
        else if (menuListener.currentScreen.equals("SpeedAccelLog"))
            canvasToConsider=gpsCanvas;
        else if (menuListener.currentScreen.equals("PerfStats"))
            canvasToConsider=gpsCanvas;
        else if (currentScreen.equals("ImgMapReports"))
            canvasToConsider=blankCanvasImgMapReports;
        else return;
        canvasToConsider.repaint();
    }
    
    /**
     * Build Main Menu List
     */
    final void buildMainMenu() {
        // Item positions are the indexes MenuListener switches on, 0 for Connect GPS through 14
        // for Exit, so inserting or reordering items shifts every action after it.
        mainMenu = new List("GPS Watch", Choice.IMPLICIT);
        mainMenu.append("Connect GPS", null);
        mainMenu.append("Navigate", null);
        mainMenu.append("Satellites", null);
        mainMenu.append("Trace Route", null);
        mainMenu.append("Locate On Map", null);
        mainMenu.append("Direction Compass", null);
        mainMenu.append("Trip Details", null);
        mainMenu.append("Speed Accel Stats", null);
        mainMenu.append("Performance Stats", null);
        mainMenu.append("Manage Waypoints", null);
        mainMenu.append("Export TracePoints", null);
        mainMenu.append("Import Tracepoints", null);
        mainMenu.append("Clear TracePoints", null);
        mainMenu.append("Other Settings", null);
        mainMenu.append("Exit", null);
        // With selectCommand as the select command, choosing an item delivers selectCommand to
        // menuListener.
        mainMenu.setSelectCommand(Commands.selectCommand);
        mainMenu.addCommand(Commands.selectCommand);
        mainMenu.setCommandListener(menuListener);
    }

    public final void exitApp()
    {
        try {
            // destroyApp is empty here; notifyDestroyed then tells the platform the MIDlet has
            // ended.
            destroyApp(false);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
        notifyDestroyed();        
    }
    /**
     * Shows a message for error occurrence or others as a timed alert
     * @param message
     */
    public final void showError(String message)
    {
        Alert alert;
        alert = new Alert("Message", message, null, AlertType.ERROR);
        // The alert closes after 2000 ms, after which the display returns to the screen that was
        // current before it; BtClient also calls this from its worker thread.
        alert.setTimeout(2000);
        Display display = Display.getDisplay(this);
        display.setCurrent(alert);
    }
    
    /**
     * Show the Other settings List based on values already set 
     */
    public final void showUnitSettings() {
        Form settingsForm = new Form("Choose Unit System");
        String[] units=new String[2];
        units[0]="KM";
        units[1]="Miles";
        unitChoiceGroup=new ChoiceGroup("Distance", Choice.EXCLUSIVE, units, null);
        // Index 0 is KM and 1 is Miles, so the form opens on the unit already in use.
        unitChoiceGroup.setSelectedIndex(useKm?0:1, true);
        settingsForm.append(unitChoiceGroup);
        settingsForm.addCommand(Commands.okCommand);
        settingsForm.addCommand(Commands.backCommand);
        settingsForm.setCommandListener(menuListener);
        display.setCurrent(settingsForm);
        // Set so MenuListener sends this form's OK and Back to its settings branch.
        menuListener.currentScreen = "OtherSettings";

    }
    
    /**
     * Show connecting menu
     */
    public final void showConnectMenu() {
        Form connectForm = new Form("Connect Menu");
        connectForm.append("Connecting...");
        connectForm.addCommand(Commands.backCommand);
        connectForm.setCommandListener(menuListener);
        display.setCurrent(connectForm);
        menuListener.currentScreen = "ConnectMenu";
    }

    /**
     * After surfing for devices, it comes here to allow choosing one
     * @param devices
     */
    public final void showFoundDevices(Vector devices) {
        // Runs on the BtClient thread once an inquiry completes. With no devices, the one-second
        // sleep keeps the error alert up on that thread before the main menu replaces it.
        if (devices.size()==0)
        {
            showError("No devices to pair");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            showMainMenu();
            return;
        }
        List connectMenu=new List("Found Devices...", Choice.IMPLICIT);
        for (int i = 0; i < devices.size(); i++) {
            RemoteDevice device = (RemoteDevice) devices.elementAt(i);

            try {
                // getFriendlyName(true) queries the remote device. On failure the device is listed
                // by its address, so the list index that connectToDevice passes on stays the index
                // in BtClient's devices vector.
                connectMenu.append(device.getFriendlyName(true),null);

            } catch (IOException ioe) {
                connectMenu.append(device.getBluetoothAddress(),null);
                // The lookup error is also shown as an alert, and the loop goes on to the next
                // device.
                showError(ioe.getMessage());
            }
        }
            connectMenu.setSelectCommand(Commands.selectCommand);
            connectMenu.addCommand(Commands.backCommand);
            connectMenu.setCommandListener(menuListener);
            display.setCurrent(connectMenu);
            // The found-devices list shares the ConnectMenu name with the connecting form; only
            // this list carries selectCommand.
            menuListener.currentScreen = "ConnectMenu";
        }
    
    public final void connectToDevice(int deviceIndex)
{
    // Service search and reading run on a new BtClient thread, so the main menu comes back at
    // once; if no service is found BtClient shows an error from that thread.
    btClient.startTaskWithDevice(BtClient.MODE_FIND_SERVICE,deviceIndex);
    showMainMenu();
}        

    /**
     * Initialization comes here
     */
    public GPS() {
        // Runs before any screen below adds a Commands field.
        CommandsInit.init();
        useKm=false;
        // Created before the canvases and the main menu, which register it as their listener.
        menuListener= new MenuListener(this);
        currentScreen="";
        parser = new NmeaParser(this);
        gpsCanvas=new GpsCanvas(Display.getDisplay(this),this);
        gpsCanvas.addCommand(Commands.backCommand);
        gpsCanvas.setCommandListener(menuListener);
        blankCanvasMapReports=new BlankCanvas();
        blankCanvasMapReports.addCommand(Commands.backCommand);
        blankCanvasMapReports.addCommand(Commands.captureWpCommand);
        blankCanvasMapReports.setCommandListener(menuListener);
        blankCanvasImgMapReports=new BlankCanvas();
        blankCanvasImgMapReports.addCommand(Commands.backCommand);
        blankCanvasImgMapReports.addCommand(Commands.loadMapFsCommand);
        blankCanvasImgMapReports.addCommand(Commands.loadMapJarCommand);
        blankCanvasImgMapReports.addCommand(Commands.captureWpCommand);
        blankCanvasImgMapReports.setCommandListener(menuListener);
        // Needed before showMainMenu, showConnectMenu and showUnitSettings, which all use this
        // field.
        display = Display.getDisplay(this);
        buildMainMenu();
        // Sets menuListener.currentScreen to "MainMenu"; commandAction calls equals on it, so it
        // must be set before any command arrives.
        showMainMenu();
    } // END OF CONSTRUCTOR


    final void showMainMenu() {
        display.setCurrent(mainMenu);
        menuListener.currentScreen = "MainMenu";
    }

    final void showReportMenu(int mode) {
        // Every optional command is removed first so none from an earlier mode stays; removing an
        // absent command has no effect. Modes such as 1, 2 and 6 keep only Back and the screen
        // name "Reports".
        gpsCanvas.removeCommand(Commands.resetAirDistanceCommand);
        gpsCanvas.removeCommand(Commands.resetAvgSpeedCommand);
        gpsCanvas.removeCommand(Commands.resetMaxSpeedCommand);
        gpsCanvas.removeCommand(Commands.resetMinSpeedCommand);
        gpsCanvas.removeCommand(Commands.resetOdo1Command);
        gpsCanvas.removeCommand(Commands.resetOdo2Command);
        gpsCanvas.removeCommand(Commands.resetOdo3Command);
        gpsCanvas.removeCommand(Commands.resetMaxAccelCommand);
        gpsCanvas.removeCommand(Commands.startCommand);
        gpsCanvas.removeCommand(Commands.stopCommand);
        gpsCanvas.removeCommand(Commands.cancelCommand);
        menuListener.currentScreen = "Reports";
        // Mode 7 becomes TripLog, 8 SpeedAccelLog and 9 PerfStats; repaintCurrent maps each of
        // these names to gpsCanvas.
        if (mode == 7)
        {
            gpsCanvas.addCommand(Commands.resetAirDistanceCommand);
            gpsCanvas.addCommand(Commands.resetOdo1Command);
            gpsCanvas.addCommand(Commands.resetOdo2Command);
            gpsCanvas.addCommand(Commands.resetOdo3Command);
            menuListener.currentScreen = "TripLog";
        }
        else
            if(mode == 8)
            {
                gpsCanvas.addCommand(Commands.resetAvgSpeedCommand);
                gpsCanvas.addCommand(Commands.resetMaxSpeedCommand);
                gpsCanvas.addCommand(Commands.resetMinSpeedCommand);
                gpsCanvas.addCommand(Commands.resetMaxAccelCommand);
                menuListener.currentScreen = "SpeedAccelLog";
            }
            else if (mode == 9)
            {
                gpsCanvas.addCommand(Commands.startCommand);
                gpsCanvas.addCommand(Commands.stopCommand);
                menuListener.currentScreen = "PerfStats";
            }

            display.setCurrent(gpsCanvas);
        gpsCanvas.setMode(mode);

    } // END OF SHOW REPORT MENU



}

//  END OF public class GPS extends MIDlet
