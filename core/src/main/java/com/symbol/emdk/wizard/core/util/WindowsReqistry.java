package com.symbol.emdk.wizard.core.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads registry values through "reg query", the only way on Windows without native code. The key
 * arrives quoted, as reg takes it. Every failure, including any other platform, gives null.
 */
public class WindowsReqistry {

    public static String readString(String key, String name, String bits) {
        return query(key, name, bits);
    }

    /** @return the DWORD value as decimal text */
    public static String readDWord(String key, String name, String bits) {
        String hex = query(key, name, bits);
        return (hex == null) ? null : Long.toString(Long.decode(hex));
    }

    // Output line: "    <name>    REG_<type>    <value>"
    private static String query(String key, String name, String bits) {
        try {
            Process process = Runtime.getRuntime().exec("reg query " + key + " /v " + name + " /reg:" + bits);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String value = null;
            Pattern valueLine = Pattern.compile("\\s*" + Pattern.quote(name) + "\\s+REG_\\w+\\s+(.*)");
            while ((line = reader.readLine()) != null) {
                Matcher matcher = valueLine.matcher(line);
                if (matcher.matches()) {
                    value = matcher.group(1).trim();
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
