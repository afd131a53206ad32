// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.actionSystem;

public class Presentation {
    private final String text;

    public Presentation(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
