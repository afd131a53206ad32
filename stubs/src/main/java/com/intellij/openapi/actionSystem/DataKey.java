// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.actionSystem;

public class DataKey<T> {
    private final String name;

    private DataKey(String name) {
        this.name = name;
    }

    public static <T> DataKey<T> create(String name) {
        return new DataKey<T>(name);
    }
}
