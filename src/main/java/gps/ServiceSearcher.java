package gps;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * Searches for Services on discovered devices via giving a UUID
 */
public final class ServiceSearcher implements DiscoveryListener {

    /**
     * Searching/Result holders
     */
    protected final Object inquiryLock;
    /**
     * inquiryLock guards devices. serviceLock guards foundRecord and the wait for a search result.
     */
    protected final Object serviceLock;
    protected Vector devices;
    protected ServiceRecord foundRecord = null;

    public ServiceSearcher() {
        inquiryLock = new Object();
        serviceLock = new Object();
        devices = new Vector();
    }

    /**
     * Search for a service with a specific UUID on a specific device
     * @param uuid The UUID to search for
     * @param device The device to find service on
     * @return The <code>ServiceRecord</code> found
     */
    public final ServiceRecord findService(UUID uuid, RemoteDevice device) throws IOException {

        ServiceRecord serviceRecord;
        // Holding serviceLock serialises searches on one searcher. wait() releases it so the
        // callbacks can enter and set foundRecord.
        synchronized (serviceLock) {
            foundRecord = null;
            UUID[] uuidArray = new UUID[1];
            uuidArray[0] = uuid;
            // A null attribute set requests only the default attributes.
            int[] attrSet = null;

            LocalDevice ld = LocalDevice.getLocalDevice();
            DiscoveryAgent da = ld.getDiscoveryAgent();
            da.searchServices(attrSet, uuidArray, device, this);
            try {
                // Blocks until serviceSearchCompleted notifies, whatever the response code.
                serviceLock.wait();
            } catch (InterruptedException e2) {
                Thread.currentThread().interrupt();
            }
            // Stays null when no record arrived.
            serviceRecord = foundRecord;
            foundRecord = null;
        }
       return serviceRecord;
    }

    /**
     * Called when a service has been discovered
     * @param transID Transaction ID - ignored
     * @param servRecord Array of discovered service records
     */
    public final void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
        if (0 < servRecord.length) {
            synchronized (serviceLock) {

                // Only the first record of a batch is kept.
                foundRecord = servRecord[0];
            }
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
     * @param transID Transaction ID - ignored
     * @param respCode response code - ignored
     */
    public final void serviceSearchCompleted(int transID, int respCode) {
        synchronized (serviceLock) {
            // Wakes findService for every response code, including errors and no records.
            serviceLock.notifyAll();
        }
    }

    /**
     * Called when a device has been discovered
     * @param remoteDevice the remote device that was discovered
     * @param deviceClass Information about device type (telephone, computer etc. )
      */
   public final void deviceDiscovered(RemoteDevice remoteDevice,
            DeviceClass deviceClass) {
        synchronized (inquiryLock) {
            devices.addElement(remoteDevice);
        }
    }

    /**
     * Called when a device inquiry has finished
     *
     * The result code indicates reason for termination, the exact meaning of code depends
     * on discovery mode.
     * @param discType INQUIRY_COMPLETED if the discovery was initiated by a call to
     * startInquiry.
     */
    public final void inquiryCompleted(int discType) {
       synchronized (inquiryLock){
        inquiryLock.notifyAll();
       }
    }

}
