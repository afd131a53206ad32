/*
 * Declares authentication, block and value operations over an android.nfc.Tag as a TagTechBase
 * subtype. firstAuthentication returns bytes, and followingAuthentication takes an encrypted
 * response byte array back. readBlock and writeBlock move raw bytes, while readValue, writeValue
 * and the increment, decrement, restore and transfer calls work on int values at short block
 * addresses. As shown, every body throws an unchecked RuntimeException.
 */
package com.symbol.emdk.securenfc;

import android.nfc.Tag;

public class MifarePlusSL3 extends TagTechBase {
	@Override
	public void enable(Tag tag) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	@Override
	public void disable() throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public byte[] firstAuthentication(short keyNo, SamKey samKey, byte[] oiv,
			byte[] challengePICC) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void followingAuthentication(short keyNo, SamKey samKey,
			byte[] encryptedPCDResponse) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void resetAuthentication() throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	
	/**
	 * Block numbers are shorts, so a number above 32767 wraps when cast, for example (short) 40000
	 * is -25536.
	 */
	public byte[] readBlock(boolean continueReading, boolean readWholeSector, boolean isISO, short blockno, short HSES_FWI_blocks) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void writeBlock(boolean cmac, boolean enc, short blockno,
			byte[] dataBytes) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public boolean isValueBlock(boolean cmac, short blockno) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	
	public int readValue(boolean cmac, boolean enc, boolean safe, short blockNumber) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void writeValue(boolean cmac, boolean enc, short blockno, int value) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void increment(boolean safe, short addr, int val)
			throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void decrement(boolean safe, short addr, int val)
			throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void restore(boolean safe, short addr) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void transfer(boolean safe, short addr) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	/**
	 * Takes a separate target_addr beside the source addr, where increment and decrement take only
	 * addr.
	 */
	public void incrementTransfer(boolean safe, short addr, short target_addr, int val) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public void decrementTransfer(boolean safe, short addr, short target_addr, int val) throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}

	public boolean isEnabled() throws MifarePlusSL3Exception {
		throw new RuntimeException("stub");
	}
}
