// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.ide.plugins;

public class IdeaPluginDescriptor {
    private final String version;

    IdeaPluginDescriptor(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
