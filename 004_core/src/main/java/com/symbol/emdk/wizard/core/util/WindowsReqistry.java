package com.symbol.emdk.wizard.core.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads registry values through "reg query", the only way on Windows without native code. The key
 * arrives quoted, as reg takes it. Every failure, including any other platform, gives null.
 */
public class WindowsReqistry {

    public static String readString(String key, String name, String bits) {
        return query(key, name, bits, "REG_SZ");
    }

    /** @return the DWORD value as decimal text */
    public static String readDWord(String key, String name, String bits) {
        String hex = query(key, name, bits, "REG_DWORD");
        return (hex == null) ? null : Long.toString(Long.decode(hex));
    }

    // Output line: "    <name>    <type>    <value>"
    private static String query(String key, String name, String bits, String type) {
        try {
            Process process = Runtime.getRuntime().exec("reg query " + key + " /v " + name + " /reg:" + bits);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String value = null;
            while ((line = reader.readLine()) != null) {
                int at = line.indexOf(type);
                if (at >= 0 && line.trim().startsWith(name)) {
                    value = line.substring(at + type.length()).trim();
                }
            }
            reader.close();
            process.waitFor();
            return value;
        } catch (Exception e) {
            return null;
        }
    }
}
