/*
 * Declares a card API over an android.nfc.Tag as a TagTechBase subtype: authentication with a
 * SamKey and SamDiverseParams, application and file listing, data, value and record file
 * operations, and transaction calls. The public inner classes are mutable field holders that the
 * getters return, such as CardVersionInfo from getCardVersion and FileSettings from
 * getFileSettings. The enums pick modes for those calls. As shown, every method body throws an
 * unchecked RuntimeException rather than the declared MifareDesfireExpection, so a catch of that
 * type alone does not intercept it.
 */
package com.symbol.emdk.securenfc;

import android.nfc.Tag;

public class MifareDesfire extends TagTechBase {
	/**
	 * Overrides TagTechBase.enable, so it can be reached through the TagTechBase reference that
	 * SecureNfcManager.getTagTechInstance returns; it is the only method here that receives the
	 * Tag.
	 */
	@Override
	public void enable(Tag tag) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	@Override
	public void disable() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	// Transmit/Receive operations
	// ------------------------------------------------------------------

	public void authenticate(AuthenticateType authenticateType, int keyNo,
			SamKey samKey, SamDiverseParams samDiverseParams) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}
	
	/**
	 * Takes keyNo as a byte, while authenticate takes an int, so key 200 must be passed as (byte)
	 * 200, which is -56.
	 */
	public byte getKeyVersion(byte keyNo) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	/**
	 * Returns application IDs as ints, the type selectApplication takes, so an element can be
	 * passed straight to it.
	 */
	public int[] getApplicationIDs() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public int getFreeMemory() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	/**
	 * Each DFNames element pairs an int appID with an ISO name byte array and a short ISO file ID.
	 */
	public DFNames[] getDFNames() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public KeySettings getKeySettings() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void selectApplication(int appID) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public CardVersionInfo getCardVersion() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	/**
	 * Returns ids as ints, but getFileSettings, readData and the other file calls take fileNo as a
	 * byte, so each id must be narrowed with a cast first.
	 */
	public int[] getFileIDs(FileIDType fileidtype) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public FileSettings getFileSettings(byte fileNo) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public byte[] readData(byte fileNo, FileCommMode commMode, int offset,int length) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void writeData(byte fileNo, FileCommMode commMode, int offset,byte[] data) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public int getValue(byte fileNo) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void credit(CreditType creditType, byte fileNo, FileCommMode commMode, int value) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void debit(byte fileNo, FileCommMode commMode, int value) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public byte[] readRecord(byte fileNo, FileCommMode commMode, int startRecordNum, int numOfRecords) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void writeRecord(byte fileNo, FileCommMode commMode, int offset, int length, byte[] data) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void resetRecord(byte fileNo) throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void commitTransaction() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	public void abortTransaction() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	// Other methods
	// ------------------------------------------------------------------

	public boolean isEnabled() throws MifareDesfireExpection {
		throw new RuntimeException("stub");
	}

	//
	// Data elements used in method calls or obtained as results
	// ------------------------------------------------------------------
	//

	public class AppKeySettings {
		public byte cryptoMethod;
		public boolean isoCompliantFileIDs;
		public byte numOfKey;
	}

	/**
	 * CardVersionInfo and its nested classes are non-static inner classes, so creating one needs
	 * an enclosing instance, as in desfire.new CardVersionInfo().
	 */
	public class CardVersionInfo {
		public HardwareInfo hardwareInfo;
		public ManufacturerInfo manufacturerInfo;
		public SoftwareInfo softwareInfo;

		/**
		 * HardwareInfo and SoftwareInfo declare the same five fields but are distinct types, so
		 * one can't be assigned to the other.
		 */
		public class HardwareInfo {
			public String protocol;
			public String type;
			public String vendorId;
			public String version;
			public int storageSize;
		}

		public class ManufacturerInfo {
			public String batchNo;
			public String productionWeek;
			public String productionYear;
			public String uid;
		}

		public class SoftwareInfo {
			public String protocol;
			public String type;
			public String vendorId;
			public String version;
			public int storageSize;
		}
	}

	/**
	 * This enum and the other enums in this class declare no constants, so null is the only value
	 * a caller can pass for them.
	 */
	public enum AuthenticateType {
		;
	}

	public enum CreditType {
		;
	}

	public class DFNames {
		public byte[] isoDFName;
		public int appID;
		public short isoFileID;
	}

	public class FileAccessRights {
		public byte changeAccessRights;
		public byte read;
		public byte readWrite;
		public byte write;
	}

	public enum FileIDType {
		;
	}

	public enum FileCommMode {
		;
	}

	/**
	 * Result of getFileSettings, combining access rights, communication mode, file type and
	 * type-specific settings.
	 */
	public class FileSettings {
		public FileAccessRights accessRights;
		public FileCommMode commMode;
		public FileType fileType;
		public FileTypeSpecificSettings typeSpecificSettings;
	}

	public enum FileType {
		;
	}

	/**
	 * Holds data file settings as a plain int beside record and value settings objects; the
	 * fileType in the enclosing FileSettings sits alongside it.
	 */
	public class FileTypeSpecificSettings {
		public int dataFileSettings;
		public RecordFileSettings recordFileSettings;
		public ValueFileSettings valueFileSettings;
	}

	/**
	 * Result of getKeySettings, pairing application key settings with master key settings.
	 */
	public class KeySettings {
		public AppKeySettings appkeySettings;
		public MasterKeySettingsType masterkeySettings;
	}

	public class MasterKeySettingsType {
		public byte changeKeyAccessRights;
		public boolean configChangeable;
		public boolean freeCreateDelete;
		public boolean freeDirList;
		public boolean masterKeyChangeable;
	}

	public class RecordFileSettings {
		public int currentNumOfRecords;
		public int maxNumOfRecords;
		public int recordSize;
	}

	/**
	 * lowerLimit, upperLimit and value are ints, the same type getValue returns and credit and
	 * debit take.
	 */
	public class ValueFileSettings {
		public boolean freeGetValue;
		public boolean limitedCreditEnabled;
		public int lowerLimit;
		public int upperLimit;
		public int value;
	}
}
