/*
 * Reads the uninstall command, display name and major and minor version values from one Windows
 * uninstall registry key through WindowsReqistry, turning a null read into an empty string. Each
 * getter rereads the registry on every call and stores its result in a matching public static
 * field, so each field holds only the last value read and stays empty until its getter runs.
 */
package com.symbol.emdk.wizard.core.util;

public class EMDKRegistryEntries {
    private static final String UNINSTALL_STRING = "UninstallString";
    private static final String DISPLAY_NAME = "DisplayName";
    private static final String VER_MAJOR = "VersionMajor";
    private static final String VER_MINOR = "VersionMinor";

    /**
     * The path keeps its surrounding double quotes as part of the string; all four getters read
     * this one key.
     */
    private static final String VER_KEY = "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\EMDK for Android\"";

    public static String UNINSTALL_STRING_VALUE = "";
    public static String DISPLAY_NAME_VALUE = "";
    public static String VER_MAJOR_VALUE = "";
    public static String VER_MINOR_VALUE = "";

    public static String getUninstallString() {
        UNINSTALL_STRING_VALUE = WindowsReqistry.readString(VER_KEY, UNINSTALL_STRING, "32");
        // A null from the read becomes an empty string, so this getter never returns null.
        UNINSTALL_STRING_VALUE = UNINSTALL_STRING_VALUE == null ? "" : UNINSTALL_STRING_VALUE;
        return UNINSTALL_STRING_VALUE;
    }

    public static String getDisplayName() {
        DISPLAY_NAME_VALUE = WindowsReqistry.readString(VER_KEY, DISPLAY_NAME, "32");
        DISPLAY_NAME_VALUE = DISPLAY_NAME_VALUE == null ? "" : DISPLAY_NAME_VALUE;
        return DISPLAY_NAME_VALUE;
    }

    public static String getVersionMajor() {
        // The version values use readDWord instead of readString but are still stored and returned
        // as String.
        VER_MAJOR_VALUE = WindowsReqistry.readDWord(VER_KEY, VER_MAJOR, "32");
        VER_MAJOR_VALUE = VER_MAJOR_VALUE == null ? "" : VER_MAJOR_VALUE;
        return VER_MAJOR_VALUE;
    }

    public static String getVersionMinor() {
        VER_MINOR_VALUE = WindowsReqistry.readDWord(VER_KEY, VER_MINOR, "32");
        VER_MINOR_VALUE = VER_MINOR_VALUE == null ? "" : VER_MINOR_VALUE;
        return VER_MINOR_VALUE;
    }

}
