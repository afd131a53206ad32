/*
 * Declares a pass-through APDU channel: enable takes a ProtocolType, getVersion returns a String
 * for a VersionType, process takes a command byte array and returns bytes, and disable takes no
 * arguments. Both enums declare no constants.
 */
package com.symbol.emdk.securenfc;

public class PassThruApduProcessor {
   public void enable(PassThruApduProcessor.ProtocolType protocol) throws PassThruApduException {
      throw new RuntimeException("stub");
   }

   public void disable() throws PassThruApduException {
      throw new RuntimeException("stub");
   }

   public String getVersion(PassThruApduProcessor.VersionType type) throws PassThruApduException {
      throw new RuntimeException("stub");
   }

   /**
    * expectedResponseLength is a short, so 65536 cast to short becomes 0.
    */
   public byte[] process(byte[] command, short expectedResponseLength, boolean chaining) throws PassThruApduException {
      throw new RuntimeException("stub");
   }

   // Enums
   // ------------------------------------------------------------------

   public static enum VersionType {
      ;
   }

   public static enum ProtocolType {
      ;
   }
}
