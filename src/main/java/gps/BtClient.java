package gps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Each startTask call runs one task on a new worker thread. The synchronized wrappers hold this
 * monitor so the wait() calls inside are legal and the listener callbacks can notify.
 */
final class BtClient implements Runnable, DiscoveryListener {
    
    private DiscoveryAgent agent;
    private NmeaParser parser;
    //An array with transaction ids taken from the DiscoveryListener records
    private int[] transactionIds;
    private Vector serviceRecords = new Vector();
    private final int STATE_WRITE_PREF_TO_LISTENER = 4;
    private final int STATE_WAIT_FOR_LISTENER_ACK = 3;
    private final int STATE_READ_FROM_LISTENER = 2;
    private final int STATE_DISCONNECTED = 1;
    // NMEA 0183 sentences are at most 82 characters long, including CR LF
    private static final int MAX_SENTENCE_LENGTH = 82;
    /**
     * Starts as STATE_DISCONNECTED, the only state in which readFromServers actually reads.
     */
    private int state = STATE_DISCONNECTED;
    public int mode;
    public static final int MODE_INQUIRE = 0;
    public static final int MODE_FIND_SERVICE = 1;
    public static final int MODE_CONNECT = 2;
    private boolean cancelled;
    public int deviceIndex;
    private Thread worker;
    public GPS gps;
    private int inquiryResult;
    private Vector devices = new Vector();

    /**
     * Runs the task selected by mode; after a successful service search
     * it keeps reading from the found services
    */
  public final void run() {
    if (mode == MODE_INQUIRE) {
       inquireAndWait();
       return;
    }
    else if (mode == MODE_FIND_SERVICE)
    {
        // On success, execution falls through to readLoop on the same thread.
        if (findServicesAndWait(deviceIndex)==false)
        {
            gps.showError("Device Incompatible...");
            return;
        }
    }
    else if (mode != MODE_CONNECT)
        return;
    readLoop();
  }
  
  /**
   * inquire calls wait(), which requires holding this monitor.
   */
  private synchronized boolean inquireAndWait() {
    return inquire();
  }
  
  private synchronized boolean findServicesAndWait(int deviceIndex) {
    return findServices(deviceIndex);
  }
  private void readLoop() {
          if (cancelled)
            return;
      // After every pass over the services, it reconnects and reads again until cancelled.
      do {   
        readFromServers();
         } while (!cancelled);
  }

    /**
     * Creates  a new instance of BtClient
     */
    
    BtClient(GPS _gps, NmeaParser parser) {
        this.parser = parser;
        this.gps = _gps;
    }

        public final void startTask(int _mode) {

    mode = _mode;
    worker = new Thread(this);
    worker.start();
    
    }
        
        public final void startTaskWithDevice(int _mode, int index) {

    mode = _mode;
    deviceIndex=index;
    worker = new Thread(this);
    worker.start();
    
    }
        
    public final boolean initAgent() {
        boolean ok = false;
        cancelled =false;
         try {
          agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
          ok = true;
      } catch (Exception e) {
          gps.showError("BT is off or try resetting...");
      }
        return ok;
    }

    /**
     * Clears the device list, runs a device inquiry and waits for its result
     */
     private boolean inquire() {
     // Cleared so repeated inquiries do not keep devices from earlier runs.
     devices.removeAllElements();

     try {
         agent.startInquiry(DiscoveryAgent.GIAC, this);
         System.out.println("Inside BTClient:searchDevices:Inquiry Complete");

     } catch (BluetoothStateException e) {
         System.err.println("Can't start inquiry now: " + e);
         // If the inquiry cannot start, the method returns true without changing the screen.
         return true;
     }

     try {
         System.out.println("Inside BTClient:searchDevices:Going into wait");
         // Woken by inquiryCompleted or by cancel.
         wait();
         } catch(InterruptedException e) {
                         System.err.println("Unexpected interuption: " + e);
                         return false;
     }

     if(cancelled) {
     return false;
     }

    switch(inquiryResult) {
         case DiscoveryListener.INQUIRY_COMPLETED:
            // The vector is passed by reference; its indexes are what connectToDevice later uses.
            gps.showFoundDevices(devices);
            break;
            
        case DiscoveryListener.INQUIRY_TERMINATED:
            System.out.println("Inside BTClient:searchDevices:InquiryTerminated");
            devices.removeAllElements();
            break;
            
        case DiscoveryListener.INQUIRY_ERROR:
            System.out.println("Inside BTClient:searchDevices:InquiryError");
            break;
        default:
            System.err.println("system error: unexpected device discovery code: "
                    + inquiryResult);
            this.cancel();
            return false;
    }
    return true;
}
    /**
     * Looks for a usable service on the chosen device and keeps its record
     */
    private boolean findServices(int deviceIndex)
    {
        serviceRecords.removeAllElements();
        RemoteDevice currentDevice;
        ServiceSearcher searcher = new ServiceSearcher();
        try {
                // Try Serial Port, then L2CAP, RFCOMM and OBEX Object Push
                currentDevice = (RemoteDevice)devices.elementAt(deviceIndex);
                // Each findService blocks until its search completes. The first non-null record in
                // this order wins.
                ServiceRecord record = searcher.findService(new UUID(0x1101L), currentDevice);
                if (record == null)record= searcher.findService(new UUID(0x0100L), currentDevice);
                if (record == null)record= searcher.findService(new UUID(0x0003L), currentDevice);
                if (record == null)record= searcher.findService(new UUID(0x1105L), currentDevice);
                if (record == null) return false;
                serviceRecords.addElement(record);



        } catch (IOException e) {
            return false;
        }
        if (serviceRecords.size()==0)
        {
            gps.showError("No Matching Service Found...");
            return false;
        }
        else
            return true;
   }

    private void cancel() {

        synchronized (this) {
            cancelled = true;
            notify();
        }

        // wait for the worker thread to end
        try {
            worker.join();
        } catch (InterruptedException e2) {
        }
    }
    //    ********THE FOLLOWING METHODS ARE FROM THE DISCOVERYLISTENER****************//

    /**
     * Called when a device has been discovered
     * @param remoteDevice the remote device that was discovered
     * @param deviceClass Information about device type (telephone, computer etc. )
      */

    public final void deviceDiscovered(RemoteDevice remoteDevice,
            DeviceClass deviceClass) {
        // Skips a device that has already been reported.
        if(devices.indexOf(remoteDevice) == -1) {
                devices.addElement(remoteDevice);
        }
    }

    /**
     * Called when a service has been discovered
     * @param transID Transaction ID of transaction that caused the event
     * @param servRecord Array of discovered service records
     */

     public final void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
        for (int i = 0; i < servRecord.length; i++) {
                serviceRecords.addElement(servRecord[i]);
        }

    }

    /**
     * Service search transaction completed. The respCode indicates the reasons
     * for transaction termination, possible values include:
     * DiscoveryListener.SERVICE_SEARCH_COMPLETED
     * DiscoveryListener.SERVICE_SEARCH_TERMINATED
     * DiscoveryListener.SERVICE_SEARCH_ERROR
     * DiscoveryListener.SERVICE_SEARCH_NO_RECORDS
     * DiscoveryListener.SERVICE_SEARCH_DEVICE_NOT_REACHABLE
     *
     * @param transID Transaction ID of transaction that completed
     * @param respCode SERVICE_SEARCH_COMPLETED whenever a service has been discovered
     */


    public final void serviceSearchCompleted(int transID, int respCode) {
        int index = -1;
        // Notifies only once every tracked transaction id has been marked -1.
        for(int i = 0; i < transactionIds.length; ++i) {
              if(transactionIds[i] == transID) {
                index = i;
                break;
                }
        }
        if(index == -1) {
            System.err.println("Unexpected transaction index: " + transID);
        } else {
               transactionIds[index] = -1;
        }
        for(int i = 0; i < transactionIds.length; ++i) {
               if(transactionIds[i] != -1) {
                 return;
               }
        }
        synchronized(this) {
                notify();
        }

    }

    /**
     * Called after a device inquiry has finished
     *
     * The result code indicates reason for termination, the exact meaning of code depends
     * on discovery mode.
     * @param discType INQUIRY_COMPLETED if the discovery was initiated by a call to
     * startInquiry.
     */

    public final void inquiryCompleted(int discType) {
        // Stored before notify so the waiting inquire reads the final code.
        inquiryResult = discType;
        synchronized (this){
                notify();
        }

    }
    /**
     * Connects to every found service and passes each line read from it to the parser
     */
        private void readFromServers() {
        String url = null;
        // Takes a snapshot of the records so each pass iterates a fixed array.
        ServiceRecord sr[] = new ServiceRecord[serviceRecords.size()];
        for (int i=0; i< serviceRecords.size(); i++)
        {
            sr[i] = (ServiceRecord)serviceRecords.elementAt(i);
        }
     for(int i = 0; i < sr.length; ++i) {
        StreamConnection connection = null;

        try {
           url = sr[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
           connection = (StreamConnection) Connector.open(url);

        } catch (IOException e) {
            System.err.println("Note: can't connect to: " + url);
            continue;
        }
        InputStream connectionInputStream = null;
        try {
            connectionInputStream = connection.openInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (true)
            {
                if (state==STATE_DISCONNECTED)
                {
                    int inChar =0;
                    boolean overlong = false;

                    // Reads one byte at a time up to '\n'. End of stream throws, which closes this
                    // connection and moves on to the next record.
                    while ((inChar=connectionInputStream.read())!= '\n')
                    {
                         if (inChar == -1)
                             throw new IOException("End of stream");
                         // Caps a sentence at MAX_SENTENCE_LENGTH bytes. An overlong line is
                         // discarded whole.
                         if (bos.size() < MAX_SENTENCE_LENGTH)
                             bos.write(inChar);
                         else
                             overlong = true;
                    }
                    bos.flush();
                    if (overlong)
                    {
                        bos.reset();
                        continue;
                    }
                    if (bos.size() > 0)
                    {
                        // Decoded with the platform default encoding. The kept CR is tolerated by
                        // the checksum trim.
                        parser.parse(bos.toString());
                        bos.reset();

                    }

                }
                else if (state==STATE_READ_FROM_LISTENER);
                else if (state==STATE_WAIT_FOR_LISTENER_ACK);
                else if (state==STATE_WRITE_PREF_TO_LISTENER);

              }//end of while

      }
    catch (IOException e) {
                System.err.println("Can't read from server for: " + url + ". Message was: " + e);
              }
        finally {
                try {
                    if (connectionInputStream != null)
                        connectionInputStream.close();
                    // connection is non-null here, because a failed open already continued the
                    // loop.
                    connection.close();
                } catch(IOException e) {
                }
        }
    }// end of for
    } //end of read from device


} //end of class
