/*
 * Declares a deprecated EMDKBase subclass whose public methods take or return SAM and
 * tag-technology enum values, or return SAM, tag-technology and pass-through APDU objects.
 */
package com.symbol.emdk.securenfc;

import android.nfc.Tag;

import com.symbol.emdk.EMDKBase;

@Deprecated
public class SecureNfcManager extends EMDKBase{
	/**
	 * With no constants declared, the only value a SamType variable can hold is null.
	 */
	public enum SamType { }
	public enum TagTechType { }
	public SamType getAvailableSam() throws SecureNfcException { throw new RuntimeException("stub"); }
	public SamBase getSamInstance(SamType type) { throw new RuntimeException("stub"); }
	public TagTechType getTagTechType(Tag tag) throws SecureNfcException { throw new RuntimeException("stub"); }
	public TagTechBase getTagTechInstance(TagTechType type) { throw new RuntimeException("stub"); }
	public PassThruApduProcessor getPassThruApduInstance() { throw new RuntimeException("stub"); }
}
