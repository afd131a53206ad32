// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.vfs;

/** A folder as the IDE sees it; the stand-in keeps no cached view, so refresh has nothing to do. */
public class VirtualFile {
    private final String path;

    public VirtualFile(String path) {
        this.path = path;
    }

    public void refresh(boolean asynchronous, boolean recursive) {
    }
}
