package com.symbol.emdk.securenfc;

/**
 * @brief Contains members related to the MIFARE SAM
 * This class contains objects and methods needed for interfacing with a MIFARE SAM
 */
public class MifareSam extends SamBase
{
	/**
	 * Public, static and not final, so one value is shared by every instance and any class can
	 * reassign it.
	 */
	public static String TAG;

    // Implementation of functions declared in base class
	// ------------------------------------------------------------------

	@Override
	public SamMode connect() throws MifareSamException{
		throw new RuntimeException("stub");
	}
	
	// Specific public methods declared in this class
	// ------------------------------------------------------------------
	
	public SamInfo getSamInfo() throws MifareSamException {
		throw new RuntimeException("stub");
    }
	
	/**
	 * AdditionalAuthData is an inner class of MifareSam, so the argument is built from a SAM
	 * instance, as in sam.new AdditionalAuthData().
	 */
	public void authenticateSam(byte[] randomNumber, SamKey samKey, AdditionalAuthData additionalAuthData) throws MifareSamException {
		throw new RuntimeException("stub");
	}
	
    @Override
    public void close() throws MifareSamException {
		throw new RuntimeException("stub");
	}
	
    // Enums
	// ------------------------------------------------------------------	
    public enum SamMode{
        ;
    }

    public enum ProtectionMode
    {
        ;
    }
    
    // Data elements used in method calls or obtained as results
 	// ------------------------------------------------------------------
    public class AdditionalAuthData
    {
        /**
         * AV1Mode and AV2Mode are inner classes of this one. av1Mode and av2Mode have no
         * initializer and start null, so each must be created with data.new AV1Mode() or data.new
         * AV2Mode() and assigned.
         */
        public AdditionalAuthData()
        {
            throw new RuntimeException("stub");
        }
        public AV1Mode av1Mode;
        public AV2Mode av2Mode;

        public class AV1Mode
        {
            public AV1Mode()
            {
            	throw new RuntimeException("stub");
            }
            // Indicator whether MAC used to protect subsequent data transfer
            public boolean useLogicalChannelForCMacCalculation;
            // Should secret key be used for encryption and CMAC calculation
            public boolean useSecretKeyForCrypto;
            // SAM diverse params
            public SamDiverseParams samDiverseParams;
        }
        
        public class AV2Mode
        {
            public AV2Mode()
            {
            	throw new RuntimeException("stub");
            }
            // SAM's protection mode requested by reader
            // Protection mode depends on requested security level
            // Protection mode determines whether MAC / Encrypt used or not used
            public ProtectionMode protectionMode;
        }
        
        
    }

    /**
     * These nested info types are separate from the same-named ones in
     * MifareDesfire.CardVersionInfo. ManufacturerInfo here has productionDate instead of week and
     * year, so values cannot be swapped between them.
     */
    public class SamInfo
	{
		public HardwareInfo hardwareInfo;
		// Current communication mode
		public SamMode samMode;
		// Manufacturer's related info
		public ManufacturerInfo manufacturerInfo;
		// Bit field for global crypto settings 
		public byte globalCryptoSettings;
		// Software related info
		public SoftwareInfo softwareInfo;

		public class HardwareInfo {
			public String protocol;
			public String type;
			public String vendorId;
			public String version;
			public int storageSize;
		}

		public class SoftwareInfo {
			public String protocol;
			public String type;
			public String vendorId;
			public String version;
			public int storageSize;
		}

		
		public class ManufacturerInfo {
			public String uid;
			public String batchNo;
			public String productionDate;
		}

	}
}
