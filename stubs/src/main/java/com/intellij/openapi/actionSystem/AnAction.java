// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
    private final String text;

    public AnAction(String text) {
        this.text = text;
    }

    public abstract void actionPerformed(AnActionEvent e);
}
