package com.symbol.emdk.securenfc;

import android.nfc.Tag;

import com.symbol.emdk.EMDKBase;

/**
 * Extends EMDKBase and hands out the SAM, tag technology and pass-through APDU instances.
 */
public class SecureNfcManager extends EMDKBase 
{
	// Methods to obtain component instances
	// ------------------------------------------------------------------

	/**
	 * @brief Get the available SAM type
	 * @return The available SAM type
	 * @throws SecureNfcException 
	 */
    public SamType getAvailableSam() throws SecureNfcException
    {
        throw new RuntimeException("stub");
    }
    
    /**
     * @brief Get the instance of the specific SAM type
     * @param samType specific SAM type which instance we need to get
     * @return SamBase Specific SAM needs to be cast to its instance
     */
	public SamBase getSamInstance(SamType samType) 
	{
		// The declared type is SamBase. The result must be cast to the class matching samType
		// before calling methods such as getSamInfo.
		throw new RuntimeException("stub");
	}
	
	/**
	 * @brief Get the card type
	 * @param tag The scanned tag discovered within the active RFID field
	 * @return The corresponding TagTechType enum
	 * @throws SecureNfcException
	 */
	public TagTechType getTagTechType(Tag tag)  throws SecureNfcException
	{
		throw new RuntimeException("stub");
	}
	
	/**
	 * @brief Get the instance given the tech type
	 * @param tagTechType type used to determine the instance
	 * @return TagTechBase specific technology needs to be cast to its instance
	 */
	public TagTechBase getTagTechInstance(TagTechType tagTechType) 
	{
		// The declared type is TagTechBase, so MifareDesfire or MifarePlusSL3 methods need a cast
		// that matches tagTechType.
		throw new RuntimeException("stub");
	}
	
	/**
	 * @brief Get an instance of the Pass Through APDU Processor
	 * @return PassThruApduProcessor
	 */
	public PassThruApduProcessor getPassThruApduInstance() {
		throw new RuntimeException("stub");
	}
	
	// Enums
	// ------------------------------------------------------------------
	
	public enum SamType
	{
		;
	}
	
	/**
	 * Produced by getTagTechType and taken by getTagTechInstance.
	 */
	public enum TagTechType
	{
		;
	}
}
