// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.actionSystem;

import java.util.Map;

/** The menu item's presentation and the data the host hands to the action. */
public class AnActionEvent {
    private final Presentation presentation;
    private final Map<DataKey<?>, Object> data;

    public AnActionEvent(Presentation presentation, Map<DataKey<?>, Object> data) {
        this.presentation = presentation;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        return (T) data.get(key);
    }

    public Presentation getPresentation() {
        return presentation;
    }
}
