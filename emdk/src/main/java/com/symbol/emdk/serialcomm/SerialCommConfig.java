package com.symbol.emdk.serialcomm;

/**
 * SerialCommConfig stores serial port configuration details.
 */
public class SerialCommConfig {
	
	/** Serial communication stop bits */
	public enum StopBits {
	}

	/** Serial communication parity bits */
	public enum ParityBits {
	}
	
	/** Serial communication data bits */
	public enum DataBits {
	}
	
	/** Port baud rate. */
	public long baudRate;
	/** No. of Data bits */
	public DataBits dataBit;
	/** No. of Stop bits */
	public SerialCommConfig.StopBits stopBit;
	/** Parity check bit */
	public SerialCommConfig.ParityBits parity;

	/**
	 * Each constant is the plain bit rate in bits per second, written in hex, so it can go
	 * straight into baudRate with no conversion. For example, 0x2580 is 9600 and 0x1C200 is 65536
	 * + 49664 = 115200. The top value, 921600, needs 20 bits, which a long holds easily.
	 */
	public static class BaudRates {

		/** 300 bps */
		public static final long BR_300               = 0x012C; 

		/** 1200 bps */
		public static final long BR_1200              = 0x04B0;

		/** 2400 bps */
		public static final long BR_2400              = 0x0960;
		
		/** 4800 bps */
		public static final long BR_4800              = 0x12C0;

		/** 9600 bps */
		public static final long BR_9600              = 0x2580;

		/** 14400 bps */
		public static final long BR_14400             = 0x3840;

		/** 19200 bps */
		public static final long BR_19200             = 0x4B00;

		/** 28800 bps */
		public static final long BR_28800             = 0x7080;

		/** 38400 bps */
		public static final long BR_38400             = 0x9600;

		/** 57600 bps */
		public static final long BR_57600             = 0xE100;

		/** 115200 bps */
		public static final long BR_115200            = 0x1C200;

		/** 230400 bps */
		public static final long BR_230400            = 0x38400;

		/** 460800 bps */
		public static final long BR_460800            = 0x70800;

		/** 921600 bps */
		public static final long BR_921600            = 0xE1000;

		public BaudRates() {
			throw new RuntimeException("stub");
		}
	}
}
