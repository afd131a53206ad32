/*
 * Result enum with a static getResult lookup from an int code, plus getValue and getDescription;
 * declares no constants.
 */
package com.symbol.emdk.securenfc;

public enum MifarePlusSL3Results {
    ;

    public static MifarePlusSL3Results getResult(int value){
    	throw new RuntimeException("stub");
    }

    public int getValue() {
        throw new RuntimeException("stub");
    }

    public String getDescription() {
        throw new RuntimeException("stub");
    }
}
