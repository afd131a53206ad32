/*
 * Result enum exposing an int code and a description per constant; declares no constants.
 */
package com.symbol.emdk.securenfc;

public enum MifareDesfireResults {
    ;

    public int getValue() {
        throw new RuntimeException("stub");
    }

    public String getDescription() {
        throw new RuntimeException("stub");
    }
}
