package com.symbol.emdk.wizard.core.util;

import java.util.ArrayList;

public class VersionComparator {

    /**
     * Keeps, in input order, entries higher than baseVersion when higherOrLower is true,
     * otherwise lower ones; entries equal to baseVersion are never kept.
     */
    public static ArrayList<String> compareVersionArray(ArrayList<String> arrayOfVersion, String baseVersion, boolean higherOrLower) {
        ArrayList<String> returnArray = new ArrayList<String>();
        for (int index = 0; index < arrayOfVersion.size() ; index ++ ) {
            int result = compareVersion(baseVersion, arrayOfVersion.get(index));
            if (higherOrLower) {
                if (result > 0) {
                    returnArray.add(arrayOfVersion.get(index));
                }
            } else {
                if (result < 0) {
                    returnArray.add(arrayOfVersion.get(index));
                }
            }
        }
        return returnArray;
    }

    // Returns 1 if comparingVersion is higher than baseVersion, -1 if lower, 0 if equal.
    public static int compareVersion(String baseVersion, String comparingVersion) {
        int returnVar = 0;
        // Parts compare as integers, so "1.10" is higher than "1.9"; a non-numeric part throws
        // NumberFormatException.
        String[] arrBaseVersion = baseVersion.split("\\.");
        String[] arrComparingVersion = comparingVersion.split("\\.");

        for (int index = 0; index < arrBaseVersion.length ; index ++ ) {
            if (arrComparingVersion.length > index) {
                if (Integer.parseInt(arrBaseVersion[index]) > Integer.parseInt(arrComparingVersion[index])) {
                    returnVar = -1;
                    break;
                } else if (Integer.parseInt(arrBaseVersion[index]) < Integer.parseInt(arrComparingVersion[index])) {
                    returnVar = 1;
                    break;
                }
            }
        }
        // Runs only when the shared parts match and the comparing version has more parts; any
        // extra part counts as higher, so "1.2.0" beats "1.2". Extra base parts count the same
        // way: "1.2.5" against "1.2" gives -1.
        if (returnVar == 0 && arrBaseVersion.length > arrComparingVersion.length) {
            returnVar = -1;
        }
        if (returnVar == 0 && arrBaseVersion.length < arrComparingVersion.length) {
            for (int index = 0; index < arrComparingVersion.length ; index ++ ) {
                if (arrBaseVersion.length > index) {
                    if (Integer.parseInt(arrBaseVersion[index]) > Integer.parseInt(arrComparingVersion[index])) {
                        returnVar = -1;
                        break;
                    } else if (Integer.parseInt(arrBaseVersion[index]) < Integer.parseInt(arrComparingVersion[index])) {
                        returnVar = 1;
                        break;
                    }
                } else {
                    returnVar = 1;
                }
            }
        }
        return returnVar;
    }
}
