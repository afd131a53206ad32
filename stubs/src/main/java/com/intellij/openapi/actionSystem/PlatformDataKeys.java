// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class PlatformDataKeys {
    public static final DataKey<Project> PROJECT = DataKey.create("project");
}
