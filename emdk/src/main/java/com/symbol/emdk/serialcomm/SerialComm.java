package com.symbol.emdk.serialcomm;

import com.symbol.emdk.EMDKBase;

/**  This class provides methods to control and communicate with a serial port device.
 */
public class SerialComm extends EMDKBase {
    /**
     * Reports whether the device is available and enabled.
     *
     * @return boolean: true if the device is available and enabled; false otherwise
     */
    public boolean isEnabled() { throw new RuntimeException("stub"); }

    /**
     * Enables the device for use. Once enabled, the device is available and ready to use.
     *
     * @throws SerialCommException
     */
    public void enable() throws SerialCommException { throw new RuntimeException("stub"); }

    /**
     * Disables the device so that it cannot be used.
     *
     * @throws SerialCommException
     */
    public void disable() throws SerialCommException { throw new RuntimeException("stub"); }

    /**
     * Writes data to the serial port device
     *
     * @return int : number of bytes written.
     * @throws SerialCommException
     */
    public int write(byte[] data, int length) throws SerialCommException { throw new RuntimeException("stub"); }

    /**
     * Reads data from the serial port device.
     *
     * @return byte[] : containing the data read.
     * @throws SerialCommException
     */
    public byte[] read(int timeout) throws SerialCommException { throw new RuntimeException("stub"); }
}
