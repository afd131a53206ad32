package com.symbol.emdk.simulscan;

import android.content.Context;

import com.symbol.emdk.EMDKServiceConnection;

/**
 * Exposes methods to get a default config and configure an available reader
 * device with the data of type {@link SimulScanConfig}.
 * This also provides the methods to enable, disable and carryout reads.
 */
public class SimulScanReader {
    /**
     * Protected, so only code in this package or a subclass can build a reader; applications
     * obtain instances elsewhere rather than constructing them.
     */
    protected SimulScanReader(SimulScanReaderInfo readerInfo, Context context, EMDKServiceConnection emdkServiceConnection) { throw new RuntimeException("stub"); }

    /**
     * Returns the {@link SimulScanReaderInfo} object related to this reader object.
     *
     * @return {@link SimulScanReaderInfo}
     */
    public SimulScanReaderInfo getReaderInfo() { throw new RuntimeException("stub"); }

    /**
     * Returns whether a scan read call was made on the reader or not.
     *
     * @return Boolean : indicating whether a scan/read is in progress or not.
     */
    public Boolean isReadPending() { throw new RuntimeException("stub"); }

    /**
     * Enables the reader for read.
     *
     * @throws {@link SimulScanException} the exception enabling the reader.
     */
    public void enable() throws SimulScanException { throw new RuntimeException("stub"); }

    /**
     * Disables the reader.
     *
     * @throws {@link SimulScanException} the exception disabling the reader.
     */
    public void disable() throws SimulScanException { throw new RuntimeException("stub"); }

    /**
     * Reports whether the device is available and enabled.
     *
     * @return boolean: true if the device is available and enabled;
     * false otherwise
     */
    public boolean isEnabled() { throw new RuntimeException("stub"); }

    /**
     * Returns the reader configuration object.
     *
     * @return {@link SimulScanConfig}
     * @throws {@link SimulScanException} the exception getting the config.
     */
    public SimulScanConfig getConfig() throws SimulScanException { throw new RuntimeException("stub"); }

    /**
     * Sets the Reader configuration.
     *
     * @param simulScanConfig configuration to be set.
     * @throws {@link SimulScanException} the exception setting the config.
     */
    public void setConfig(SimulScanConfig simulScanConfig) throws SimulScanException { throw new RuntimeException("stub"); }

    /**
     * Schedules a scan read.
     *
     * @throws {@link SimulScanException}
     */
    public void read() throws SimulScanException { throw new RuntimeException("stub"); }

    /**
     * Cancels a pending read function.
     *
     * @throws {@link SimulScanException}
     */
    public void cancelRead() throws SimulScanException { throw new RuntimeException("stub"); }

    /**
     * Adds a new Listener to get the scan data from the Reader device.
     *
     * @param listerner the listener class
     */
    public void addDataListener(DataListerner listerner) { throw new RuntimeException("stub"); }

    /**
     * Removes a Listener.
     *
     * @param listerner the listener class
     */
    public void removeDataListener(DataListerner listerner) { throw new RuntimeException("stub"); }

    /**
     * Adds a new {@link StatusListerner} to get the status from the Reader device.
     *
     * @param listerner the status listener class
     */
    public void addStatusListener(StatusListerner listerner) { throw new RuntimeException("stub"); }

    /**
     * Removes a Status Listener.
     *
     * @param listerner the status listener class
     */
    public void removeStatusListener(StatusListerner listerner) { throw new RuntimeException("stub"); }

    /**
     * Protected like the constructor, so application code outside this package cannot call it
     * directly.
     */
    protected void release() { throw new RuntimeException("stub"); }

    /**
     * Callback type passed to addDataListener and removeDataListener. The type name is spelled
     * DataListerner, and implementers must use that exact spelling.
     */
    public interface DataListerner {
        /**
         * Receives the result as a SimulScanData object.
         */
        public void onData(SimulScanData barCodedata);
    }

    /**
     * Callback type passed to addStatusListener and removeStatusListener. It is spelled
     * StatusListerner and must be referenced exactly so.
     */
    public interface StatusListerner {
        /**
         * Receives reader status as a SimulScanStatusData object, separate from the scan data
         * delivered through DataListerner.
         */
        public void onStatus(SimulScanStatusData simulScanStatusData);
    }
}
