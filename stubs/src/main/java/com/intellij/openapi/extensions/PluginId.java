// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.extensions;

public class PluginId {
    private final String id;

    private PluginId(String id) {
        this.id = id;
    }

    public static PluginId getId(String id) {
        return new PluginId(id);
    }

    public String getIdString() {
        return id;
    }
}
