package com.symbol.emdk.wizard.core.util;

/**
 * XML escaping of a parm value and its exact inverse; null stays null.
 */
public class StringValues {

    public static String stringEncode(String value) {
        if (value == null)
            return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static String stringDecode(String value) {
        if (value == null)
            return null;
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
