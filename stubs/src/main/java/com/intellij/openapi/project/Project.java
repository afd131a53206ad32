// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

/** The open project: its folder on disk. */
public class Project {
    private final String basePath;

    public Project(String basePath) {
        this.basePath = basePath;
    }

    public String getBasePath() {
        return basePath;
    }

    public VirtualFile getBaseDir() {
        return new VirtualFile(basePath);
    }
}
