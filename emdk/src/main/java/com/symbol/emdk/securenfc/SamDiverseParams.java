/*
 * Mutable parameter holder passed to MifareDesfire.authenticate and held by MifareSam's AV1Mode.
 */
package com.symbol.emdk.securenfc;

public class SamDiverseParams
{
    public SamDiverseParams()
    {
        throw new RuntimeException("stub");
    }
    public boolean diverseMode;
    public boolean tdeaEncRounds;
    public byte[] diverseInput;
}
